// Stand-in for Sophisticated Core's net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler: storage slots holding up to a multiple of a stack.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/**
 * Unlike Sophisticated Core's handler, changing a slot here saves nothing and notifies no
 * listener.
 */
public class InventoryHandler implements IItemHandler {
    private final ItemStack[] stacks;
    private final int stackSizeMultiplier;

    public InventoryHandler(int slots, int stackSizeMultiplier) {
        this.stacks = new ItemStack[slots];
        this.stackSizeMultiplier = stackSizeMultiplier;
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack.m_41619_() ? ItemStack.f_41583_ : stack;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64 * stackSizeMultiplier;
    }

    public int getBaseStackLimit(ItemStack stack) {
        return stack.m_41741_() * stackSizeMultiplier;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack existing = stacks[slot];
        if (stack.m_41619_() || !existing.m_41619_() && !ItemStackKey.canStack(existing, stack)) {
            return stack;
        }
        int moved = Math.min(getBaseStackLimit(stack) - existing.m_41613_(), stack.m_41613_());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            stacks[slot] = withCount(stack, existing.m_41613_() + moved);
        }
        return withCount(stack, stack.m_41613_() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks[slot];
        int taken = Math.min(Math.min(amount, existing.m_41613_()), existing.m_41741_());
        if (existing.m_41619_() || taken <= 0) {
            return ItemStack.f_41583_;
        }
        if (!simulate) {
            stacks[slot] = withCount(existing, existing.m_41613_() - taken);
        }
        return withCount(existing, taken);
    }

    public CompoundTag serializeNBT() {
        ListTag items = new ListTag();
        for (int slot = 0; slot < stacks.length; slot++) {
            if (!stacks[slot].m_41619_()) {
                CompoundTag stackTag = stacks[slot].m_41739_(new CompoundTag());
                stackTag.m_128405_("Slot", slot);
                stackTag.m_128405_("RealCount", stacks[slot].m_41613_());
                items.add(stackTag);
            }
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Items", items);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        Arrays.fill(stacks, ItemStack.f_41583_);
        ListTag items = tag.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag stackTag = items.m_128728_(i);
            stacks[stackTag.m_128451_("Slot")] = withCount(ItemStack.m_41712_(stackTag), stackTag.m_128451_("RealCount"));
        }
    }

    private static ItemStack withCount(ItemStack stack, int count) {
        if (count <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(count);
        return copy;
    }
}
