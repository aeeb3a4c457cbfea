// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.storage.tracker.StorageTrackerManager: every storage tracker by id, kept as saved data.
package com.refinedmods.refinedstorage.apiimpl.storage.tracker;

import com.refinedmods.refinedstorage.api.storage.StorageType;
import com.refinedmods.refinedstorage.api.storage.tracker.IStorageTracker;
import com.refinedmods.refinedstorage.api.storage.tracker.IStorageTrackerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.saveddata.SavedData;

public class StorageTrackerManager extends SavedData implements IStorageTrackerManager {
    private final Map<UUID, IStorageTracker<?>> trackers = new HashMap<>();

    public static StorageTrackerManager load(CompoundTag tag) {
        StorageTrackerManager manager = new StorageTrackerManager();
        ListTag list = tag.m_128437_("Trackers", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag saved = list.m_128728_(i);
            IStorageTracker<?> tracker = manager.getOrCreate(saved.m_128342_("Id"), StorageType.valueOf(saved.m_128461_("Type")));
            tracker.readFromNbt(saved.m_128437_("Data", 10));
        }
        manager.m_77760_(false);
        return manager;
    }

    @Override
    public IStorageTracker<?> getOrCreate(UUID id, StorageType type) {
        return trackers.computeIfAbsent(id, ignored -> {
            markForSaving();
            // Fluid trackers get no save listener here, while Refined Storage passes markForSaving
            // to both kinds.
            return type == StorageType.ITEM ? new ItemStorageTracker(this::markForSaving) : new FluidStorageTracker();
        });
    }

    @Override
    public void markForSaving() {
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, IStorageTracker<?>> entry : trackers.entrySet()) {
            CompoundTag saved = new CompoundTag();
            saved.m_128362_("Id", entry.getKey());
            saved.m_128359_("Type", entry.getValue() instanceof FluidStorageTracker ? StorageType.FLUID.name() : StorageType.ITEM.name());
            saved.m_128365_("Data", entry.getValue().serializeNbt());
            list.add(saved);
        }
        tag.m_128365_("Trackers", list);
        return tag;
    }
}
