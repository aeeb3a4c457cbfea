// Stand-in for Sophisticated Storage's net.p3pp3rf1y.sophisticatedstorage.block.WoodStorageBlockBase: a barrel block whose packed drop carries its contents.
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.p3pp3rf1y.sophisticatedstorage.item.WoodStorageBlockItem;

public class WoodStorageBlockBase extends StorageBlockBase implements EntityBlock, IAdditionalDropDataBlock {
    public WoodStorageBlockBase(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Passes a null type, unlike the real block, which gives its registered block entity type.
        return new WoodStorageBlockEntity(null, pos, state);
    }

    @Override
    public void addDropData(ItemStack stack, StorageBlockEntity storage) {
        if (storage instanceof WoodStorageBlockEntity wood && wood.isPacked()) {
            WoodStorageBlockItem.setPacked(stack, true);
            stack.m_41784_().m_128365_("contents", wood.getStorageWrapper().save());
        }
    }
}
