// Stand-in for Sophisticated Storage's net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockEntity: a block entity holding a StorageWrapper.
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class StorageBlockEntity extends BlockEntity {
    /**
     * Every storage gets the same fixed sizes here, while the real mod sizes storages by tier.
     */
    private final StorageWrapper storageWrapper = new StorageWrapper(27, 1, 1);

    protected StorageBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public StorageWrapper getStorageWrapper() {
        return storageWrapper;
    }

    public boolean shouldDropContents() {
        return true;
    }
}
