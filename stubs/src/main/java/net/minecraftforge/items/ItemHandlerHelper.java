// Stand-in for Forge's net.minecraftforge.items.ItemHandlerHelper: inserting into item handlers and copying stacks.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    public static ItemStack insertItem(IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler == null || stack.m_41619_()) {
            return stack;
        }
        for (int slot = 0; slot < handler.getSlots() && !stack.m_41619_(); slot++) {
            stack = handler.insertItem(slot, stack, simulate);
        }
        return stack;
    }

    /** Fills slots already holding the same item first, then empty slots. */
    public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler == null || stack.m_41619_()) {
            return stack;
        }
        if (stack.m_41741_() <= 1) {
            return insertItem(handler, stack, simulate);
        }
        for (int slot = 0; slot < handler.getSlots() && !stack.m_41619_(); slot++) {
            if (canItemStacksStack(handler.getStackInSlot(slot), stack)) {
                stack = handler.insertItem(slot, stack, simulate);
            }
        }
        for (int slot = 0; slot < handler.getSlots() && !stack.m_41619_(); slot++) {
            if (handler.getStackInSlot(slot).m_41619_()) {
                stack = handler.insertItem(slot, stack, simulate);
            }
        }
        return stack;
    }

    /**
     * Unlike Forge, this does not compare the capabilities of the two stacks, so it checks only
     * item and tag.
     */
    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_() || a.m_41720_() != b.m_41720_() || a.m_41782_() != b.m_41782_()) {
            return false;
        }
        return !a.m_41782_() || a.m_41783_().equals(b.m_41783_());
    }

    public static ItemStack copyStackWithSize(ItemStack stack, int size) {
        if (size == 0) {
            return ItemStack.f_41583_;
        }
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(size);
        return copy;
    }
}
