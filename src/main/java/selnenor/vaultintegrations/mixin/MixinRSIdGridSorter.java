/*
 * Uses vault ordering as a tiebreak for Refined Storage's ID grid sorter. After compare returns, a
 * zero result between two item grid stacks is replaced by SortingHelper.compare, negated when the
 * direction isn't ASCENDING.
 */
package selnenor.vaultintegrations.mixin;

import com.refinedmods.refinedstorage.screen.grid.sorting.IdGridSorter;
import com.refinedmods.refinedstorage.screen.grid.sorting.SortingDirection;
import com.refinedmods.refinedstorage.screen.grid.stack.IGridStack;
import com.refinedmods.refinedstorage.screen.grid.stack.ItemGridStack;

import selnenor.vaultintegrations.sort.SortingHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = IdGridSorter.class, remap = false)
public class MixinRSIdGridSorter {

    @Inject(
            method = "compare(Lcom/refinedmods/refinedstorage/screen/grid/stack/IGridStack;Lcom/refinedmods/refinedstorage/screen/grid/stack/IGridStack;Lcom/refinedmods/refinedstorage/screen/grid/sorting/SortingDirection;)I",
            at = @At("RETURN"),
            cancellable = true
    )
    private void vi$vaultTiebreak(IGridStack a, IGridStack b, SortingDirection dir, CallbackInfoReturnable<Integer> cir) {
        // Only ties are refined, so any nonzero ID result stands as returned.
        if (cir.getReturnValue() != null && cir.getReturnValue() != 0) return;
        // Pairs where either side isn't an ItemGridStack keep the tie.
        if (!(a instanceof ItemGridStack ia) || !(b instanceof ItemGridStack ib)) return;

        Integer result = SortingHelper.compare(ia.getStack(), ib.getStack());
        if (result != null && result != 0) {
            // Example: a vault result of -1 stays -1 ascending and becomes 1 descending, swapping
            // the pair.
            cir.setReturnValue(dir == SortingDirection.ASCENDING ? result : -result);
        }
    }
}
