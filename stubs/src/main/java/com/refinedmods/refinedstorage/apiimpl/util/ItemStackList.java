// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.util.ItemStackList: item stacks merged by item and tag, with ids.
package com.refinedmods.refinedstorage.apiimpl.util;

import com.google.common.collect.ArrayListMultimap;
import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.api.util.StackListEntry;
import com.refinedmods.refinedstorage.api.util.StackListResult;
import com.refinedmods.refinedstorage.apiimpl.API;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

public class ItemStackList implements IStackList<ItemStack> {
    private final ArrayListMultimap<Item, StackListEntry<ItemStack>> stacks = ArrayListMultimap.create();
    private final Map<UUID, ItemStack> index = new HashMap<>();

    @Override
    public StackListResult<ItemStack> add(ItemStack stack, int size) {
        if (stack.m_41619_() || size <= 0) {
            throw new IllegalArgumentException("Cannot add an empty stack or a size of " + size);
        }
        for (StackListEntry<ItemStack> entry : stacks.get(stack.m_41720_())) {
            ItemStack stored = entry.getStack();
            if (API.instance().getComparer().isEqualNoQuantity(stored, stack)) {
                stored.m_41764_((int) Math.min(Integer.MAX_VALUE, (long) stored.m_41613_() + size));
                // The result holds the stored stack itself, not a copy as in Refined Storage, so a
                // caller that changes it changes the list's count.
                return new StackListResult<>(stored, entry.getId(), size);
            }
        }
        StackListEntry<ItemStack> entry = new StackListEntry<>(ItemHandlerHelper.copyStackWithSize(stack, size));
        stacks.put(stack.m_41720_(), entry);
        index.put(entry.getId(), entry.getStack());
        return new StackListResult<>(entry.getStack(), entry.getId(), size);
    }

    @Override
    public StackListResult<ItemStack> add(ItemStack stack) {
        return add(stack, stack.m_41613_());
    }

    @Override
    @Nullable
    public StackListResult<ItemStack> remove(ItemStack stack, int size) {
        for (StackListEntry<ItemStack> entry : stacks.get(stack.m_41720_())) {
            ItemStack stored = entry.getStack();
            if (!API.instance().getComparer().isEqualNoQuantity(stored, stack)) {
                continue;
            }
            if (stored.m_41613_() - size <= 0) {
                stacks.remove(stored.m_41720_(), entry);
                index.remove(entry.getId());
                return new StackListResult<>(stored, entry.getId(), -stored.m_41613_());
            }
            stored.m_41774_(size);
            return new StackListResult<>(stored, entry.getId(), -size);
        }
        return null;
    }

    @Override
    @Nullable
    public ItemStack get(ItemStack stack, int flags) {
        StackListEntry<ItemStack> entry = getEntry(stack, flags);
        return entry == null ? null : entry.getStack();
    }

    @Override
    @Nullable
    public StackListEntry<ItemStack> getEntry(ItemStack stack, int flags) {
        for (StackListEntry<ItemStack> entry : stacks.get(stack.m_41720_())) {
            if (API.instance().getComparer().isEqual(entry.getStack(), stack, flags)) {
                return entry;
            }
        }
        return null;
    }

    // Sums every stored stack matching under the flags.
    @Override
    public int getCount(ItemStack stack, int flags) {
        long count = 0;
        for (StackListEntry<ItemStack> entry : stacks.get(stack.m_41720_())) {
            if (API.instance().getComparer().isEqual(entry.getStack(), stack, flags)) {
                count += entry.getStack().m_41613_();
            }
        }
        return (int) Math.min(Integer.MAX_VALUE, count);
    }

    @Override
    public Collection<StackListEntry<ItemStack>> getStacks() {
        return stacks.values();
    }

    @Override
    public void clear() {
        stacks.clear();
        index.clear();
    }

    @Override
    public IStackList<ItemStack> copy() {
        ItemStackList list = new ItemStackList();
        for (StackListEntry<ItemStack> entry : stacks.values()) {
            ItemStack copied = entry.getStack().m_41777_();
            list.stacks.put(copied.m_41720_(), new StackListEntry<>(entry.getId(), copied));
            list.index.put(entry.getId(), copied);
        }
        return list;
    }
}
