// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.util.FluidStackList: the stand-in FluidStack carries no fluid or amount, so each stack object is kept once with a count.
package com.refinedmods.refinedstorage.apiimpl.util;

import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.api.util.StackListEntry;
import com.refinedmods.refinedstorage.api.util.StackListResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraftforge.fluids.FluidStack;

public class FluidStackList implements IStackList<FluidStack> {
    private final Map<FluidStack, StackListEntry<FluidStack>> entries = new LinkedHashMap<>();
    private final Map<FluidStack, Integer> amounts = new HashMap<>();

    @Override
    public StackListResult<FluidStack> add(FluidStack stack, int size) {
        StackListEntry<FluidStack> entry = entries.computeIfAbsent(stack, StackListEntry::new);
        amounts.merge(stack, size, Integer::sum);
        return new StackListResult<>(stack, entry.getId(), size);
    }

    @Override
    public StackListResult<FluidStack> add(FluidStack stack) {
        return add(stack, 1);
    }

    @Override
    @Nullable
    public StackListResult<FluidStack> remove(FluidStack stack, int size) {
        StackListEntry<FluidStack> entry = entries.get(stack);
        if (entry == null) {
            return null;
        }
        int amount = amounts.get(stack);
        if (amount - size <= 0) {
            entries.remove(stack);
            amounts.remove(stack);
            return new StackListResult<>(stack, entry.getId(), -amount);
        }
        amounts.put(stack, amount - size);
        return new StackListResult<>(stack, entry.getId(), -size);
    }

    /**
     * Flags are ignored here, in getEntry and in getCount, so a match rests only on the maps' key
     * equality; Refined Storage compares fluid stacks under the flags with the comparer.
     */
    @Override
    @Nullable
    public FluidStack get(FluidStack stack, int flags) {
        return entries.containsKey(stack) ? stack : null;
    }

    @Override
    @Nullable
    public StackListEntry<FluidStack> getEntry(FluidStack stack, int flags) {
        return entries.get(stack);
    }

    @Override
    public int getCount(FluidStack stack, int flags) {
        return amounts.getOrDefault(stack, 0);
    }

    @Override
    public Collection<StackListEntry<FluidStack>> getStacks() {
        return entries.values();
    }

    @Override
    public void clear() {
        entries.clear();
        amounts.clear();
    }

    @Override
    public IStackList<FluidStack> copy() {
        FluidStackList list = new FluidStackList();
        list.entries.putAll(entries);
        list.amounts.putAll(amounts);
        return list;
    }
}
