/*
 * Defers item and fluid storage-cache invalidation. invalidate only records the cause, and
 * rebuildIfPending later runs one real invalidation with it. That happens either at the network
 * update or before getList or getStorages read the cache. getCraftablesList first flushes the
 * crafting manager's pending index instead, since craftables come from patterns.
 */
package selnenor.vaultintegrations.mixin.storage.rebuildbatch;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCache;
import com.refinedmods.refinedstorage.api.storage.cache.InvalidateCause;
import com.refinedmods.refinedstorage.apiimpl.storage.cache.FluidStorageCache;
import com.refinedmods.refinedstorage.apiimpl.storage.cache.ItemStorageCache;

import selnenor.vaultintegrations.storage.rebuildbatch.PendingRebuild;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = {ItemStorageCache.class, FluidStorageCache.class}, remap = false)
public abstract class StorageCacheBatchedRebuildMixin implements PendingRebuild {
	@Shadow(remap = false)
	@Final
	private INetwork network;

	// Null means nothing is pending. Only the latest cause is kept: causes A then B before a flush
	// give one rebuild with B.
	@Unique
	private InvalidateCause vaultintegrations$pendingCause;

	@Unique
	private boolean vaultintegrations$rebuilding;

	@Inject(method = "invalidate", at = @At("HEAD"), cancellable = true)
	private void vaultintegrations$markForRebuild(final InvalidateCause cause, final CallbackInfo callbackInfo) {
		// Lets the call made by rebuildIfPending reach the original body.
		if (this.vaultintegrations$rebuilding) {
			return;
		}

		this.vaultintegrations$pendingCause = cause;
		callbackInfo.cancel();
	}

	@Override
	public void vaultintegrations$rebuildIfPending() {
		final InvalidateCause cause = this.vaultintegrations$pendingCause;

		if (cause == null) {
			return;
		}

		// Cleared before rebuilding so a nested read does not start a second rebuild.
		this.vaultintegrations$pendingCause = null;
		this.vaultintegrations$rebuilding = true;

		// The finally block resets the flag even if invalidate throws, so later invalidations are
		// still deferred.
		try {
			((IStorageCache) this).invalidate(cause);
		} finally {
			this.vaultintegrations$rebuilding = false;
		}
	}

	@Inject(method = {"getList", "getStorages"}, at = @At("HEAD"))
	private void vaultintegrations$rebuildBeforeReading(final CallbackInfoReturnable<?> callbackInfo) {
		this.vaultintegrations$rebuildIfPending();
	}

	// Only the crafting manager is flushed here; this cache's own pending cause is left for
	// getList, getStorages or the network update.
	@Inject(method = "getCraftablesList", at = @At("HEAD"))
	private void vaultintegrations$indexPatternsBeforeReadingCraftables(final CallbackInfoReturnable<?> callbackInfo) {
		((PendingRebuild) this.network.getCraftingManager()).vaultintegrations$rebuildIfPending();
	}
}
