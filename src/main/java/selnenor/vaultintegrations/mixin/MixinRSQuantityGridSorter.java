/*
 * Breaks ties in Refined Storage's quantity grid sorter with vault ordering. Once compare has
 * returned 0 for two item grid stacks, SortingHelper.compare decides, with its sign flipped for
 * any direction other than ASCENDING.
 */
package selnenor.vaultintegrations.mixin;

import com.refinedmods.refinedstorage.screen.grid.sorting.QuantityGridSorter;
import com.refinedmods.refinedstorage.screen.grid.sorting.SortingDirection;
import com.refinedmods.refinedstorage.screen.grid.stack.IGridStack;
import com.refinedmods.refinedstorage.screen.grid.stack.ItemGridStack;

import selnenor.vaultintegrations.sort.SortingHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = QuantityGridSorter.class, remap = false)
public class MixinRSQuantityGridSorter {

    @Inject(
            method = "compare(Lcom/refinedmods/refinedstorage/screen/grid/stack/IGridStack;Lcom/refinedmods/refinedstorage/screen/grid/stack/IGridStack;Lcom/refinedmods/refinedstorage/screen/grid/sorting/SortingDirection;)I",
            at = @At("RETURN"),
            cancellable = true
    )
    private void vi$vaultTiebreak(IGridStack a, IGridStack b, SortingDirection dir, CallbackInfoReturnable<Integer> cir) {
        // A nonzero quantity result is kept, so vault ordering only acts among stacks the sorter
        // left tied.
        if (cir.getReturnValue() != null && cir.getReturnValue() != 0) return;
        // If either side isn't an ItemGridStack, the tie is left as it is.
        if (!(a instanceof ItemGridStack ia) || !(b instanceof ItemGridStack ib)) return;

        Integer result = SortingHelper.compare(ia.getStack(), ib.getStack());
        if (result != null && result != 0) {
            // A nonzero vault result breaks the tie, flipped for descending order; a null or zero
            // one leaves the pair tied.
            cir.setReturnValue(dir == SortingDirection.ASCENDING ? result : -result);
        }
    }
}
