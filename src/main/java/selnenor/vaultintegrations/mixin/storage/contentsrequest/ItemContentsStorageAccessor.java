/*
 * Exposes ItemContentsStorage's UUID-to-tag contents map so it can be read directly, without going
 * through the library's get-or-create path.
 */
package selnenor.vaultintegrations.mixin.storage.contentsrequest;

import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = ItemContentsStorage.class, remap = false)
public interface ItemContentsStorageAccessor {
    @Accessor("storageContents")
    Map<UUID, CompoundTag> vaultintegrations$getStorageContents();
}
