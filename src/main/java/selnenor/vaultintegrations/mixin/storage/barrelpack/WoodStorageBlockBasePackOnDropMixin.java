/*
 * Packs a wood storage's contents into its dropped item while addDropData runs, then restores the
 * live block entity afterwards. The HEAD hook packs the entity only when it has contents and was
 * not already packed, and records this in the packed-only-for-drop flag. The RETURN hook undoes
 * exactly that change and marks the entity when the finished stack is packed. The two hooks share
 * state only through the PackedDropState flags on the entity.
 */
package selnenor.vaultintegrations.mixin.storage.barrelpack;

import selnenor.vaultintegrations.storage.barrelpack.PackedDropState;
import selnenor.vaultintegrations.storage.barrelpack.PackedStorageDrops;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.WoodStorageBlockBase;
import net.p3pp3rf1y.sophisticatedstorage.block.WoodStorageBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.item.WoodStorageBlockItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = WoodStorageBlockBase.class, remap = false)
public abstract class WoodStorageBlockBasePackOnDropMixin {
    @Inject(method = "addDropData", at = @At("HEAD"))
    private void vaultintegrations$packContentsIntoDrop(ItemStack stack, StorageBlockEntity storage,
                                                        CallbackInfo callbackInfo) {
        // Any other storage type keeps the mod's default drop data.
        if (!(storage instanceof WoodStorageBlockEntity woodStorage)) {
            return;
        }

        // An entity that is already packed is left alone, so the RETURN hook never unpacks what
        // this hook did not pack. An empty entity stays unpacked.
        if (woodStorage.isPacked() || !PackedStorageDrops.hasContents(woodStorage)) {
            return;
        }

        // The flag must be set together with setPacked(true), because the RETURN hook relies on it
        // to know this pack is temporary.
        woodStorage.setPacked(true);
        ((PackedDropState) woodStorage).vaultintegrations$setPackedOnlyForDrop(true);
    }

    @Inject(method = "addDropData", at = @At("RETURN"))
    private void vaultintegrations$keepLiveStorageUnpacked(ItemStack stack, StorageBlockEntity storage,
                                                           CallbackInfo callbackInfo) {
        if (!(storage instanceof WoodStorageBlockEntity woodStorage)) {
            return;
        }

        PackedDropState dropState = (PackedDropState) woodStorage;
        if (dropState.vaultintegrations$isPackedOnlyForDrop()) {
            // This reverses only a pack made by the HEAD hook, and clearing the flag lets a later
            // call start fresh.
            woodStorage.setPacked(false);
            dropState.vaultintegrations$setPackedOnlyForDrop(false);
        }

        // The finished stack is checked no matter who packed it, so an entity that was packed
        // beforehand also gets the handed-to-drop flag.
        if (WoodStorageBlockItem.isPacked(stack)) {
            dropState.vaultintegrations$setContentsHandedToDrop(true);
        }
    }
}
