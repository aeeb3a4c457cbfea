// Stand-in for Storage Drawers' com.jaquadro.minecraft.storagedrawers.api.capabilities.IItemRepository: lists, takes and stores a block's items.
package com.jaquadro.minecraft.storagedrawers.api.capabilities;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IItemRepository {
    List<ItemRecord> getAllItems();

    /** Returns what did not fit. */
    ItemStack insertItem(ItemStack stack, boolean simulate);

    /** Returns what was taken (up to amount of the stack's type). */
    ItemStack extractItem(ItemStack stack, int amount, boolean simulate);

    class ItemRecord {
        public final ItemStack itemPrototype;
        public int count;

        public ItemRecord(ItemStack itemPrototype, int count) {
            this.itemPrototype = itemPrototype;
            this.count = count;
        }
    }
}
