package selnenor.vaultintegrations.altar.storage;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Turns a block entity into an {@link AltarStorage} for one kind of storage, deciding whether it
 * is online and whether the owner may use it.
 */
public interface AltarStorageAdapter {
    /** Whether this adapter recognizes the block entity at all, offline or not. */
    boolean canLink(BlockEntity blockEntity);

    /** Opens the storage for the given owner, resolving access and online state. */
    StorageOpening open(BlockEntity blockEntity, ServerPlayer owner);
}
