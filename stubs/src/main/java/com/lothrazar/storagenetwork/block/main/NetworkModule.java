// Stand-in for Simple Storage Network's com.lothrazar.storagenetwork.block.main.NetworkModule: the inventories connected to a master, used as one storage.
package com.lothrazar.storagenetwork.block.main;

import com.lothrazar.storagenetwork.capability.handler.ItemStackMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public class NetworkModule {
    /**
     * Storages are tried in the order they were added; Simple Storage Network orders them by cable
     * priority and applies cable filters.
     */
    private final List<IItemHandler> storages = new ArrayList<>();

    public void addStorage(IItemHandler storage) {
        this.storages.add(storage);
    }

    /** Every stored item type once, with its total count. */
    public List<ItemStack> getStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        for (IItemHandler storage : this.storages) {
            for (int slot = 0; slot < storage.getSlots(); slot++) {
                ItemStack in = storage.getStackInSlot(slot);
                if (in.m_41619_()) {
                    continue;
                }
                ItemStack same = stacks.stream().filter(s -> sameType(s, in)).findFirst().orElse(null);
                if (same == null) {
                    stacks.add(in.m_41777_());
                } else {
                    same.m_41769_(in.m_41613_());
                }
            }
        }
        return stacks;
    }

    /** Takes up to size items of one type the matcher accepts. */
    public ItemStack request(ItemStackMatcher matcher, int size, boolean simulate) {
        ItemStack result = ItemStack.f_41583_;
        for (IItemHandler storage : this.storages) {
            for (int slot = 0; slot < storage.getSlots() && result.m_41613_() < size; slot++) {
                ItemStack in = storage.getStackInSlot(slot);
                if (!matcher.match(in) || (!result.m_41619_() && !sameType(result, in))) {
                    continue;
                }
                ItemStack taken = storage.extractItem(slot, size - result.m_41613_(), simulate);
                if (taken.m_41619_()) {
                    continue;
                }
                if (result.m_41619_()) {
                    result = taken.m_41777_();
                } else {
                    result.m_41769_(taken.m_41613_());
                }
            }
        }
        return result;
    }

    /** Returns how many items did not fit. */
    public int insertStack(ItemStack stack, boolean simulate) {
        ItemStack rest = stack.m_41777_();
        for (IItemHandler storage : this.storages) {
            for (int slot = 0; slot < storage.getSlots() && !rest.m_41619_(); slot++) {
                rest = storage.insertItem(slot, rest, simulate);
            }
        }
        return rest.m_41619_() ? 0 : rest.m_41613_();
    }

    private static boolean sameType(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41783_(), b.m_41783_());
    }
}
