/*
 * Replaces the get-or-create lookup in RequestStorageContentsMessage.handleMessage with a plain
 * read of the contents map. A stored UUID returns its tag, and an unknown UUID returns a fresh tag
 * that is never put into the map.
 */
package selnenor.vaultintegrations.mixin.storage.contentsrequest;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage;
import net.p3pp3rf1y.sophisticatedstorage.network.RequestStorageContentsMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = RequestStorageContentsMessage.class, remap = false)
public abstract class RequestStorageContentsMessageMixin {
    // Unknown storages get empty contents instead of a newly stored entry.
    @Redirect(
            method = "handleMessage",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/p3pp3rf1y/sophisticatedstorage/block/ItemContentsStorage;getOrCreateStorageContents(Ljava/util/UUID;)Lnet/minecraft/nbt/CompoundTag;"
            )
    )
    private static CompoundTag vaultintegrations$lookUpWithoutCreating(ItemContentsStorage storage, UUID storageUuid) {
        // Reads the map through ItemContentsStorageAccessor, so the lookup itself never inserts an
        // entry.
        CompoundTag contents = ((ItemContentsStorageAccessor) storage)
                .vaultintegrations$getStorageContents()
                .get(storageUuid);

        // The new tag is only returned, so the map keeps no entry for an unknown UUID.
        return contents == null ? new CompoundTag() : contents;
    }
}
