// Stand-in for Forge's net.minecraftforge.items.ItemStackHandler: an item handler over its own list of slots.
package net.minecraftforge.items;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    protected NonNullList<ItemStack> stacks;

    public ItemStackHandler(int size) {
        this.stacks = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
    }

    @Override
    public int getSlots() {
        return stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack existing = stacks.get(slot);
        if (stack.m_41619_() || (!existing.m_41619_() && !ItemHandlerHelper.canItemStacksStack(stack, existing))) {
            return stack;
        }
        int moved = Math.min(stack.m_41613_(), Math.min(getSlotLimit(slot), stack.m_41741_()) - existing.m_41613_());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            stacks.set(slot, ItemHandlerHelper.copyStackWithSize(stack, existing.m_41613_() + moved));
        }
        return ItemHandlerHelper.copyStackWithSize(stack, stack.m_41613_() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks.get(slot);
        int taken = Math.min(amount, existing.m_41613_());
        if (taken <= 0) {
            return ItemStack.f_41583_;
        }
        if (!simulate) {
            stacks.set(slot, ItemHandlerHelper.copyStackWithSize(existing, existing.m_41613_() - taken));
        }
        return ItemHandlerHelper.copyStackWithSize(existing, taken);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }
}
