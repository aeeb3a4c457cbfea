/*
 * Defers crafting-manager reindexing: invalidate only sets a pending flag, and the real rebuild
 * runs once through rebuildIfPending. That happens at the network update or before any method that
 * reads patterns or containers or starts a craft, so several invalidations between reads collapse
 * into a single rebuild.
 */
package selnenor.vaultintegrations.mixin.storage.rebuildbatch;

import com.refinedmods.refinedstorage.api.autocrafting.ICraftingManager;
import com.refinedmods.refinedstorage.apiimpl.autocrafting.CraftingManager;

import selnenor.vaultintegrations.storage.rebuildbatch.PendingRebuild;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = CraftingManager.class, remap = false)
public abstract class CraftingManagerBatchedIndexMixin implements PendingRebuild {
	@Unique
	private boolean vaultintegrations$indexPending;

	/**
	 * True only while rebuildIfPending calls invalidate, so that call reaches the original body
	 * instead of being deferred again.
	 */
	@Unique
	private boolean vaultintegrations$indexing;

	@Inject(method = "invalidate", at = @At("HEAD"), cancellable = true)
	private void vaultintegrations$markForIndexing(final CallbackInfo callbackInfo) {
		if (this.vaultintegrations$indexing) {
			return;
		}

		this.vaultintegrations$indexPending = true;
		callbackInfo.cancel();
	}

	@Override
	public void vaultintegrations$rebuildIfPending() {
		if (!this.vaultintegrations$indexPending) {
			return;
		}

		// Cleared before the rebuild so a repeat call during it returns at once.
		this.vaultintegrations$indexPending = false;
		this.vaultintegrations$indexing = true;

		// The finally block resets the flag even if invalidate throws; otherwise every later
		// invalidation would run immediately.
		try {
			((ICraftingManager) this).invalidate();
		} finally {
			this.vaultintegrations$indexing = false;
		}
	}

	@Inject(
		method = {
			"getPatterns",
			"getAllContainers",
			"getPattern",
			"getNamedContainers",
			"create",
			"request",
		},
		at = @At("HEAD")
	)
	private void vaultintegrations$indexBeforeReading(final CallbackInfoReturnable<?> callbackInfo) {
		this.vaultintegrations$rebuildIfPending();
	}
}
