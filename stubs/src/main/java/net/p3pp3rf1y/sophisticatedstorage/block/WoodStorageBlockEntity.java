// Stand-in for Sophisticated Storage's net.p3pp3rf1y.sophisticatedstorage.block.WoodStorageBlockEntity: a barrel's block entity that can be packed.
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class WoodStorageBlockEntity extends StorageBlockEntity {
    private boolean packed;

    public WoodStorageBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public boolean isPacked() {
        return packed;
    }

    public void setPacked(boolean packed) {
        this.packed = packed;
    }

    @Override
    public boolean shouldDropContents() {
        return !packed;
    }
}
