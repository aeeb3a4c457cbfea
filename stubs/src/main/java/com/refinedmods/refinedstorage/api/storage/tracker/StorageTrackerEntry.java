// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.storage.tracker.StorageTrackerEntry: who changed a stack and when.
package com.refinedmods.refinedstorage.api.storage.tracker;

public class StorageTrackerEntry {
    private final long time;
    private final String name;

    public StorageTrackerEntry(long time, String name) {
        this.time = time;
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }
}
