/*
 * Makes item and fluid grid listeners re-run their onAttached logic whenever their storage cache
 * reports an invalidation, so an open grid refreshes after a deferred cache rebuild.
 */
package selnenor.vaultintegrations.mixin.storage.rebuildbatch;

import com.refinedmods.refinedstorage.api.storage.cache.IStorageCacheListener;
import com.refinedmods.refinedstorage.apiimpl.storage.cache.listener.FluidGridStorageCacheListener;
import com.refinedmods.refinedstorage.apiimpl.storage.cache.listener.ItemGridStorageCacheListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(
	value = {
		ItemGridStorageCacheListener.class,
		FluidGridStorageCacheListener.class,
	},
	remap = false
)
public abstract class GridStorageCacheListenerRefreshMixin {
	// Runs at HEAD, before the listener's own onInvalidated body.
	@Inject(method = "onInvalidated", at = @At("HEAD"))
	private void vaultintegrations$refreshOpenGrid(final CallbackInfo callbackInfo) {
		((IStorageCacheListener) this).onAttached();
	}
}
