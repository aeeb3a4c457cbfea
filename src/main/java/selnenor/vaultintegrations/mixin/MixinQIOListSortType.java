/*
 * Redirects the List.sort call inside Mekanism QIO's sort-type sort so that SortingHelper.compare
 * ranks items first and the QIO comparator breaks ties. Slots with no item or an empty stack
 * compare equal in the vault step and fall through to QIO's order. When VAULT_SORT_KEYS is active,
 * the sort runs inside SortKeyScope.runWithin.
 */
package selnenor.vaultintegrations.mixin;

import selnenor.vaultintegrations.sort.SortKeyScope;
import selnenor.vaultintegrations.sort.SortingHelper;
import selnenor.vaultintegrations.storage.StorageFix;

import java.util.Comparator;
import java.util.List;

import mekanism.common.inventory.ISlotClickHandler;
import mekanism.common.inventory.container.QIOItemViewerContainer;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(value = QIOItemViewerContainer.ListSortType.class, remap = false)
public class MixinQIOListSortType {

    @Redirect(
            method = "sort",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/util/List;sort(Ljava/util/Comparator;)V"
            ),
            remap = false
    )
    private void vi$wrapSort(List<ISlotClickHandler.IScrollableSlot> list,
                             Comparator<ISlotClickHandler.IScrollableSlot> cmp) {
        Comparator<ISlotClickHandler.IScrollableSlot> vaultFirst = (a, b) -> {
            ItemStack sa = a != null && a.getItem() != null
                    ? a.getItem().getStack()
                    : ItemStack.f_41583_;
            ItemStack sb = b != null && b.getItem() != null
                    ? b.getItem().getStack()
                    : ItemStack.f_41583_;
            if (sa.m_41619_() || sb.m_41619_()) return 0;
            Integer r = SortingHelper.compare(sa, sb);
            // A null from SortingHelper.compare means no vault ranking and becomes 0, leaving the
            // pair to QIO's comparator.
            return r == null ? 0 : r;
        };
        Comparator<ISlotClickHandler.IScrollableSlot> combined = vaultFirst.thenComparing(cmp);
        // The redirect replaces the original call, so both branches must sort the list themselves;
        // dropping either would leave it unsorted.
        if (StorageFix.VAULT_SORT_KEYS.isActive()) {
            SortKeyScope.runWithin(() -> list.sort(combined));
        } else {
            list.sort(combined);
        }
    }
}
