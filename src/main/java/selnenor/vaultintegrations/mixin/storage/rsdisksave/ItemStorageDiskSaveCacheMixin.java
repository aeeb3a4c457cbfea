/*
 * Caches the tag produced by writeToNbt on an item storage disk and returns it on later saves.
 * Each onChanged or getRawStacks call drops the cache, so the next save rebuilds it. The save path
 * runs in full only after such a call or on the first save.
 */
package selnenor.vaultintegrations.mixin.storage.rsdisksave;

import com.refinedmods.refinedstorage.apiimpl.storage.disk.ItemStorageDisk;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemStorageDisk.class, remap = false)
public abstract class ItemStorageDiskSaveCacheMixin {
	@Unique
	private CompoundTag vaultintegrations$savedTagSinceLastChange;

	@Inject(method = "writeToNbt", at = @At("HEAD"), cancellable = true)
	private void vaultintegrations$reuseUnchangedTag(
		final CallbackInfoReturnable<CompoundTag> callbackInfo
	) {
		// setReturnValue ends writeToNbt here, so the original body and the RETURN injector do not
		// run.
		if (this.vaultintegrations$savedTagSinceLastChange != null) {
			callbackInfo.setReturnValue(this.vaultintegrations$savedTagSinceLastChange);
		}
	}

	@Inject(method = "writeToNbt", at = @At("RETURN"))
	private void vaultintegrations$rememberSavedTag(
		final CallbackInfoReturnable<CompoundTag> callbackInfo
	) {
		// Stores whatever the full save built; the next save reuses this same tag object.
		this.vaultintegrations$savedTagSinceLastChange = callbackInfo.getReturnValue();
	}

	@Inject(method = "onChanged", at = @At("HEAD"))
	private void vaultintegrations$forgetSavedTagOnChange(final CallbackInfo callbackInfo) {
		this.vaultintegrations$savedTagSinceLastChange = null;
	}

	/**
	 * Raw-stack access is treated as a possible change, so the cache is dropped.
	 */
	@Inject(method = "getRawStacks", at = @At("HEAD"))
	private void vaultintegrations$forgetSavedTagOnRawAccess(final CallbackInfoReturnable<?> callbackInfo) {
		this.vaultintegrations$savedTagSinceLastChange = null;
	}
}
