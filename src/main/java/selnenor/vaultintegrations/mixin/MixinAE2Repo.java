/*
 * Puts a vault ordering in front of the comparator AE2's Repo builds for its item list, keeping
 * AE2's own comparator as the tiebreak. Each key is turned into a VaultSortKey through its display
 * stack, and SortingHelper.compareKeys ranks pairs of them. Keys without a sort key, or pairs
 * compareKeys can't rank, compare equal, so the original comparator decides.
 */
package selnenor.vaultintegrations.mixin;

import appeng.api.config.SortDir;
import appeng.api.config.SortOrder;
import appeng.api.stacks.AEKey;
import appeng.client.gui.me.common.Repo;

import selnenor.vaultintegrations.sort.SortingHelper;
import selnenor.vaultintegrations.sort.VaultSortKey;
import selnenor.vaultintegrations.storage.StorageFix;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Repo.class, remap = false)
public class MixinAE2Repo {

    @Inject(
            method = "getKeyComparator",
            at = @At("RETURN"),
            cancellable = true
    )
    private void vi$wrapKeyComparator(
            SortOrder order,
            SortDir dir,
            CallbackInfoReturnable<Comparator<AEKey>> cir
    ) {
        Comparator<AEKey> original = cir.getReturnValue();
        // A null comparator is returned unchanged, since thenComparing would throw on a null
        // argument.
        if (original == null) return;

        // Direction is read once here; the vault step negates its result for anything other than
        // ASCENDING.
        boolean ascending = (dir == SortDir.ASCENDING);
        // compare(a, b) is called many times per sort; cache each key's VaultSortKey in a map
        // tied to this comparator instance instead of recomputing it on every comparison.
        // Null when the fix is off, so keys are computed directly.
        Map<AEKey, VaultSortKey> sortKeysOfThisSort = StorageFix.VAULT_SORT_KEYS.isActive() ? new HashMap<>() : null;
        Comparator<AEKey> vaultFirst = (a, b) -> {
            // Returning 0 means the vault step has no opinion, and the pair goes to the original
            // comparator.
            if (a == null || b == null) return 0;
            VaultSortKey keyA = vi$sortKeyOf(a, sortKeysOfThisSort);
            VaultSortKey keyB = vi$sortKeyOf(b, sortKeysOfThisSort);
            if (keyA == null || keyB == null) return 0;
            Integer result = SortingHelper.compareKeys(keyA, keyB);
            if (result == null) return 0;
            return ascending ? result : -result;
        };

        cir.setReturnValue(vaultFirst.thenComparing(original));
    }

    private static VaultSortKey vi$sortKeyOf(AEKey key, Map<AEKey, VaultSortKey> sortKeysOfThisSort) {
        if (sortKeysOfThisSort == null) return vi$computeSortKey(key);
        // containsKey is used rather than a null check on get, so a null VaultSortKey from an
        // empty display stack is cached too and not recomputed on every comparison.
        if (!sortKeysOfThisSort.containsKey(key)) sortKeysOfThisSort.put(key, vi$computeSortKey(key));
        return sortKeysOfThisSort.get(key);
    }

    private static VaultSortKey vi$computeSortKey(AEKey key) {
        ItemStack stack = key.wrapForDisplayOrFilter();
        // When m_41619_ is true for the display stack there is no sort key, and the comparator
        // treats the key as unranked.
        return stack.m_41619_() ? null : SortingHelper.computeSortKey(stack);
    }
}
