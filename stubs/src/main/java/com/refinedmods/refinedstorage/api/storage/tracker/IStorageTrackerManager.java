// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.storage.tracker.IStorageTrackerManager: all trackers by id.
package com.refinedmods.refinedstorage.api.storage.tracker;

import com.refinedmods.refinedstorage.api.storage.StorageType;

import java.util.UUID;

public interface IStorageTrackerManager {
    IStorageTracker<?> getOrCreate(UUID id, StorageType type);

    void markForSaving();
}
