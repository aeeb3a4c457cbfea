// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.storage.externalstorage.ItemExternalStorage: an item handler in another block used as network storage.
package com.refinedmods.refinedstorage.apiimpl.storage.externalstorage;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.storage.externalstorage.IExternalStorage;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.api.util.IComparer;
import com.refinedmods.refinedstorage.apiimpl.API;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

public class ItemExternalStorage implements IExternalStorage<ItemStack> {
    private final Supplier<IItemHandler> handlerSupplier;
    // The slots as the network last saw them; null until first listed.
    @Nullable
    private List<ItemStack> cache;

    public ItemExternalStorage(Supplier<IItemHandler> handlerSupplier) {
        this.handlerSupplier = handlerSupplier;
    }

    // Reports each slot's change since the last look to the network's cache.
    @Override
    public void update(INetwork network) {
        List<ItemStack> now = slots();
        if (cache == null) {
            cache = now;
            return;
        }
        IComparer comparer = API.instance().getComparer();
        for (int i = 0; i < Math.max(now.size(), cache.size()); ++i) {
            ItemStack before = i < cache.size() ? cache.get(i) : ItemStack.f_41583_;
            ItemStack after = i < now.size() ? now.get(i) : ItemStack.f_41583_;
            if (!before.m_41619_() && !after.m_41619_() && comparer.isEqualNoQuantity(before, after)) {
                int delta = after.m_41613_() - before.m_41613_();
                if (delta > 0) {
                    network.getItemStorageCache().add(after, delta, true);
                } else if (delta < 0) {
                    network.getItemStorageCache().remove(after, -delta, true);
                }
                continue;
            }
            if (!before.m_41619_()) {
                network.getItemStorageCache().remove(before, before.m_41613_(), true);
            }
            if (!after.m_41619_()) {
                network.getItemStorageCache().add(after, after.m_41613_(), true);
            }
        }
        cache = now;
    }

    @Override
    public List<ItemStack> getStacks() {
        cache = slots();
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack stack : cache) {
            if (!stack.m_41619_()) {
                stacks.add(stack.m_41777_());
            }
        }
        return stacks;
    }

    private List<ItemStack> slots() {
        IItemHandler handler = handlerSupplier.get();
        List<ItemStack> slots = new ArrayList<>();
        if (handler != null) {
            for (int i = 0; i < handler.getSlots(); ++i) {
                slots.add(handler.getStackInSlot(i).m_41777_());
            }
        }
        return slots;
    }

    @Override
    public ItemStack insert(ItemStack stack, int size, Action action) {
        // No filter or access check comes first; Refined Storage's external storage asks its
        // node's configuration whether the item is accepted before inserting.
        IItemHandler handler = handlerSupplier.get();
        if (handler == null) {
            return ItemHandlerHelper.copyStackWithSize(stack, size);
        }
        return ItemHandlerHelper.insertItemStacked(handler, ItemHandlerHelper.copyStackWithSize(stack, size), action == Action.SIMULATE);
    }

    // Takes from every slot matching under the flags, until size is reached.
    @Override
    public ItemStack extract(ItemStack stack, int size, int flags, Action action) {
        IItemHandler handler = handlerSupplier.get();
        if (handler == null) {
            return ItemStack.f_41583_;
        }
        int remaining = size;
        ItemStack received = ItemStack.f_41583_;
        for (int i = 0; i < handler.getSlots() && remaining > 0; ++i) {
            ItemStack slot = handler.getStackInSlot(i);
            if (slot.m_41619_() || !API.instance().getComparer().isEqual(slot, stack, flags)) {
                continue;
            }
            ItemStack got = handler.extractItem(i, remaining, action == Action.SIMULATE);
            if (got.m_41619_()) {
                continue;
            }
            if (received.m_41619_()) {
                received = got.m_41777_();
            } else {
                received.m_41769_(got.m_41613_());
            }
            remaining -= got.m_41613_();
        }
        return received;
    }

    @Override
    public int getStored() {
        IItemHandler handler = handlerSupplier.get();
        int stored = 0;
        if (handler != null) {
            for (int i = 0; i < handler.getSlots(); ++i) {
                stored += handler.getStackInSlot(i).m_41613_();
            }
        }
        return stored;
    }
}
