/*
 * Replaces the List.sort call inside Sophisticated Core's InventorySorter.sortHandler with a sort
 * that adds a vault-aware comparison. The entries are item-key and count pairs. vaultFirst
 * compares their stacks through SortingHelper.compare, and the combined comparator either leads
 * with it or falls back to it. When the VAULT_SORT_KEYS fix is active, the sort runs inside
 * SortKeyScope.runWithin.
 */
package selnenor.vaultintegrations.mixin;

import selnenor.vaultintegrations.sort.SortKeyScope;
import selnenor.vaultintegrations.sort.SortingHelper;
import selnenor.vaultintegrations.storage.StorageFix;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.inventory.ItemStackKey;
import net.p3pp3rf1y.sophisticatedcore.util.InventorySorter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(value = InventorySorter.class, remap = false)
public class MixinSophInventorySorter {
    @Redirect(method = "sortHandler", at = @At(value = "INVOKE", target = "Ljava/util/List;sort(Ljava/util/Comparator;)V"), remap = false)
    private static void vi$wrapSort(List<Map.Entry<ItemStackKey, Integer>> list, Comparator<Map.Entry<ItemStackKey, Integer>> cmp) {
        // A null from SortingHelper.compare counts as equal, so the mod's own comparator then
        // decides the order of that pair.
        Comparator<Map.Entry<ItemStackKey, Integer>> vaultFirst = (e1, e2) -> {
            ItemStack first = e1.getKey().getStack();
            ItemStack second = e2.getKey().getStack();
            Integer result = SortingHelper.compare(first, second);
            return result == null ? 0 : result;
        };

        // Sorting by name puts vault ordering first; other sort modes use it only as a tie-breaker
        Comparator<Map.Entry<ItemStackKey, Integer>> combined = cmp == InventorySorter.BY_NAME ? vaultFirst.thenComparing(cmp) : cmp.thenComparing(vaultFirst);

        if (StorageFix.VAULT_SORT_KEYS.isActive()) {
            // The whole sort is passed in as a Runnable, so every comparison made during it runs
            // inside the scope.
            SortKeyScope.runWithin(() -> list.sort(combined));
        } else {
            list.sort(combined);
        }
    }
}
