/*
 * Brackets every forceSort call of the grid view with SortKeyScope.open at its start and
 * SortKeyScope.close on return, so anything running during the sort runs while the scope is open.
 */
package selnenor.vaultintegrations.mixin.storage.sortkeys;

import com.refinedmods.refinedstorage.screen.grid.view.GridViewImpl;

import selnenor.vaultintegrations.sort.SortKeyScope;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GridViewImpl.class, remap = false)
public abstract class GridViewSortKeyScopeMixin {

    @Inject(method = "forceSort", at = @At("HEAD"))
    private void vaultintegrations$openSortKeyScope(CallbackInfo callbackInfo) {
        SortKeyScope.open();
    }

    @Inject(method = "forceSort", at = @At("RETURN"))
    private void vaultintegrations$closeSortKeyScope(CallbackInfo callbackInfo) {
        // Runs at each normal return of forceSort.
        SortKeyScope.close();
    }
}
