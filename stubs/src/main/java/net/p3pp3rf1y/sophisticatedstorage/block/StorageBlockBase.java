// Stand-in for Sophisticated Storage's net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockBase: a storage block that spills its contents when removed.
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

public abstract class StorageBlockBase extends Block {
    protected StorageBlockBase(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        onRemove(state, level, pos, newState, isMoving);
    }

    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!level.m_5776_() && !state.m_60713_(newState.m_60734_())
                && level.m_7702_(pos) instanceof StorageBlockEntity storage && storage.shouldDropContents()) {
            dropContents(level, pos, storage.getStorageWrapper().getInventoryHandler());
            dropContents(level, pos, storage.getStorageWrapper().getUpgradeHandler());
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    private static void dropContents(Level level, BlockPos pos, InventoryHandler handler) {
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            for (int left = stack.m_41613_(); left > 0; left -= stack.m_41741_()) {
                ItemStack dropped = stack.m_41777_();
                dropped.m_41764_(Math.min(left, stack.m_41741_()));
                Block.m_49840_(level, pos, dropped);
            }
        }
    }
}
