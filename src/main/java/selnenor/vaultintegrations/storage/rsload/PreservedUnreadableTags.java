/*
 * Exposes, through one getter, a list of CompoundTag values kept by implementing classes.
 */
package selnenor.vaultintegrations.storage.rsload;

import java.util.List;

import net.minecraft.nbt.CompoundTag;

public interface PreservedUnreadableTags {
    List<CompoundTag> vaultintegrations$getPreservedUnreadableTags();
}
