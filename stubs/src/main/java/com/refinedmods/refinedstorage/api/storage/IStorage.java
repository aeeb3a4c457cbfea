// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.storage.IStorage: a place that stores stacks.
package com.refinedmods.refinedstorage.api.storage;

import com.refinedmods.refinedstorage.api.util.Action;

import java.util.Collection;

public interface IStorage<T> {
    Collection<T> getStacks();

    // Returns what was not inserted.
    T insert(T stack, int size, Action action);

    // Returns what was taken.
    T extract(T stack, int size, int flags, Action action);

    int getStored();

    default AccessType getAccessType() {
        return AccessType.INSERT_EXTRACT;
    }
}
