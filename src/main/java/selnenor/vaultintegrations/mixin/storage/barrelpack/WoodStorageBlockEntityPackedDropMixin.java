/*
 * Adds the two PackedDropState flags as plain per-entity fields on Sophisticated Storage's wood
 * storage block entity. It also forces shouldDropContents to return false. The drop-packing hooks
 * set and read these flags, and nothing in this class saves them.
 */
package selnenor.vaultintegrations.mixin.storage.barrelpack;

import selnenor.vaultintegrations.storage.barrelpack.PackedDropState;

import net.p3pp3rf1y.sophisticatedstorage.block.WoodStorageBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = WoodStorageBlockEntity.class, remap = false)
public abstract class WoodStorageBlockEntityPackedDropMixin implements PackedDropState {
    @Unique
    private boolean vaultintegrations$contentsHandedToDrop;

    @Unique
    private boolean vaultintegrations$packedOnlyForDrop;

    @Inject(method = "shouldDropContents", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$neverSpillContents(CallbackInfoReturnable<Boolean> callbackInfo) {
        // This is unconditional, so contents are never reported as droppable whatever the flags
        // hold.
        callbackInfo.setReturnValue(false);
    }

    @Override
    public boolean vaultintegrations$isContentsHandedToDrop() {
        return this.vaultintegrations$contentsHandedToDrop;
    }

    @Override
    public void vaultintegrations$setContentsHandedToDrop(boolean contentsHandedToDrop) {
        this.vaultintegrations$contentsHandedToDrop = contentsHandedToDrop;
    }

    @Override
    public boolean vaultintegrations$isPackedOnlyForDrop() {
        return this.vaultintegrations$packedOnlyForDrop;
    }

    @Override
    public void vaultintegrations$setPackedOnlyForDrop(boolean packedOnlyForDrop) {
        this.vaultintegrations$packedOnlyForDrop = packedOnlyForDrop;
    }
}
