// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.storage.disk.ItemStorageDisk: a storage disk holding item stacks up to a capacity.
package com.refinedmods.refinedstorage.apiimpl.storage.disk;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.refinedmods.refinedstorage.api.storage.IStorage;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.util.StackUtils;

import java.util.Collection;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

public class ItemStorageDisk implements IStorage<ItemStack> {
    private final Multimap<Item, ItemStack> stacks = ArrayListMultimap.create();
    private final int capacity;
    private int itemCount;

    // A capacity of -1 means no limit.
    public ItemStorageDisk(int capacity) {
        this.capacity = capacity;
    }

    public CompoundTag writeToNbt() {
        CompoundTag tag = new CompoundTag();
        // Only the items and capacity are written; Refined Storage's disk also writes a format
        // version and its owner.
        ListTag list = new ListTag();
        for (ItemStack stack : stacks.values()) {
            list.add(StackUtils.serializeStackToNbt(stack));
        }
        tag.m_128365_("Items", list);
        tag.m_128405_("Capacity", capacity);
        return tag;
    }

    @Override
    public Collection<ItemStack> getStacks() {
        return stacks.values();
    }

    public Multimap<Item, ItemStack> getRawStacks() {
        return stacks;
    }

    @Override
    public ItemStack insert(ItemStack stack, int size, Action action) {
        if (stack.m_41619_() || size <= 0) {
            return stack;
        }
        int space = capacity == -1 ? size : Math.max(0, Math.min(size, capacity - getStored()));
        if (space <= 0) {
            return ItemHandlerHelper.copyStackWithSize(stack, size);
        }
        ItemStack existing = null;
        for (ItemStack other : stacks.get(stack.m_41720_())) {
            if (API.instance().getComparer().isEqualNoQuantity(other, stack)) {
                existing = other;
                break;
            }
        }
        if (action == Action.PERFORM) {
            if (existing != null) {
                existing.m_41769_(space);
            } else {
                stacks.put(stack.m_41720_(), ItemHandlerHelper.copyStackWithSize(stack, space));
            }
            itemCount += space;
            onChanged();
        }
        return space == size ? ItemStack.f_41583_ : ItemHandlerHelper.copyStackWithSize(stack, size - space);
    }

    @Override
    public ItemStack extract(ItemStack stack, int size, int flags, Action action) {
        for (ItemStack other : stacks.get(stack.m_41720_())) {
            if (!API.instance().getComparer().isEqual(other, stack, flags)) {
                continue;
            }
            int taken = Math.min(size, other.m_41613_());
            if (action == Action.PERFORM) {
                if (other.m_41613_() == taken) {
                    stacks.remove(other.m_41720_(), other);
                } else {
                    other.m_41774_(taken);
                }
                itemCount -= taken;
                onChanged();
            }
            return ItemHandlerHelper.copyStackWithSize(other, taken);
        }
        return ItemStack.f_41583_;
    }

    @Override
    public int getStored() {
        return itemCount;
    }

    public int getCapacity() {
        return capacity;
    }

    // Nothing listens to a disk here; the rsindex and rsdisksave mixins hook this call.
    private void onChanged() {
    }
}
