// Stand-in for Forge's net.minecraftforge.items.ItemStackHandler: a plain item handler over a fixed list of slots (what a chest-like block exposes).
package net.minecraftforge.items;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    protected final NonNullList<ItemStack> stacks;

    public ItemStackHandler(int size) {
        this(NonNullList.m_122780_(size, ItemStack.f_41583_));
    }

    public ItemStackHandler(NonNullList<ItemStack> stacks) {
        this.stacks = stacks;
    }

    /**
     * Forge checks the slot index and calls onContentsChanged here; this stub only stores the
     * stack.
     */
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

    /**
     * Unlike Forge, insertion here never consults isItemValid or checks the slot index, and no
     * onContentsChanged hook runs after a change.
     */
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack existing = stacks.get(slot);
        if (!existing.m_41619_() && !ItemHandlerHelper.canItemStacksStack(stack, existing)) {
            return stack;
        }
        int room = Math.min(getSlotLimit(slot), stack.m_41741_()) - existing.m_41613_();
        if (room <= 0) {
            return stack;
        }
        int moved = Math.min(room, stack.m_41613_());
        if (!simulate) {
            stacks.set(slot, ItemHandlerHelper.copyStackWithSize(stack, existing.m_41613_() + moved));
        }
        return moved == stack.m_41613_() ? ItemStack.f_41583_ : ItemHandlerHelper.copyStackWithSize(stack, stack.m_41613_() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks.get(slot);
        if (amount <= 0 || existing.m_41619_()) {
            return ItemStack.f_41583_;
        }
        int taken = Math.min(amount, existing.m_41613_());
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
