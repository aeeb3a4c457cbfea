// Stand-in for Refined Storage's com.refinedmods.refinedstorage.screen.grid.stack.ItemGridStack: an item stack shown in a grid.
package com.refinedmods.refinedstorage.screen.grid.stack;

import net.minecraft.world.item.ItemStack;

public class ItemGridStack implements IGridStack {
    private final ItemStack stack;

    public ItemGridStack(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack getStack() {
        return stack;
    }

    @Override
    public int getQuantity() {
        return stack.m_41613_();
    }
}
