// Stand-in for Sophisticated Storage's net.p3pp3rf1y.sophisticatedstorage.block.IAdditionalDropDataBlock: a block that writes its storage's data into its dropped item.
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraft.world.item.ItemStack;

public interface IAdditionalDropDataBlock {
    void addDropData(ItemStack stack, StorageBlockEntity be);
}
