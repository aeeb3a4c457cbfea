// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.storage.tracker.IStorageTracker: last changes per stack kind.
package com.refinedmods.refinedstorage.api.storage.tracker;

import net.minecraft.nbt.ListTag;

public interface IStorageTracker<T> {
    ListTag serializeNbt();

    void readFromNbt(ListTag list);
}
