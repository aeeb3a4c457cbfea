// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.storage.tracker.ItemStorageTracker: who last changed each item kind, and when.
package com.refinedmods.refinedstorage.apiimpl.storage.tracker;

import com.refinedmods.refinedstorage.api.storage.tracker.IStorageTracker;
import com.refinedmods.refinedstorage.api.storage.tracker.StorageTrackerEntry;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemStorageTracker implements IStorageTracker<ItemStack> {
    private final Map<Key, StorageTrackerEntry> changes = new HashMap<>();
    private final Runnable listener;

    public ItemStorageTracker(Runnable listener) {
        this.listener = listener;
    }

    public void changed(Player player, ItemStack stack) {
        changes.put(Key.of(stack), new StorageTrackerEntry(System.currentTimeMillis(), player.m_36316_().getName()));
        listener.run();
    }

    @Nullable
    public StorageTrackerEntry get(ItemStack stack) {
        return changes.get(Key.of(stack));
    }

    @Override
    public ListTag serializeNbt() {
        ListTag list = new ListTag();
        for (Map.Entry<Key, StorageTrackerEntry> change : changes.entrySet()) {
            ItemStack stack = new ItemStack(change.getKey().item());
            stack.m_41751_(change.getKey().tag());
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("Stack", stack.m_41739_(new CompoundTag()));
            tag.m_128359_("Name", change.getValue().getName());
            tag.m_128356_("Time", change.getValue().getTime());
            list.add(tag);
        }
        return list;
    }

    @Override
    public void readFromNbt(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            ItemStack stack = ItemStack.m_41712_(tag.m_128469_("Stack"));
            if (!stack.m_41619_()) {
                changes.put(Key.of(stack), new StorageTrackerEntry(tag.m_128454_("Time"), tag.m_128461_("Name")));
            }
        }
    }

    private record Key(Item item, @Nullable CompoundTag tag) {
        static Key of(ItemStack stack) {
            return new Key(stack.m_41720_(), stack.m_41783_() == null ? null : stack.m_41783_().m_6426_());
        }
    }
}
