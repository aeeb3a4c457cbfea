// Stand-in for Sophisticated Storage's net.p3pp3rf1y.sophisticatedstorage.item.WoodStorageBlockItem: a barrel item that may be packed.
package net.p3pp3rf1y.sophisticatedstorage.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class WoodStorageBlockItem extends BlockItem {
    private static final String PACKED_TAG = "packed";

    public WoodStorageBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    public static boolean isPacked(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(PACKED_TAG);
    }

    public static void setPacked(ItemStack stack, boolean packed) {
        stack.m_41784_().m_128379_(PACKED_TAG, packed);
    }
}
