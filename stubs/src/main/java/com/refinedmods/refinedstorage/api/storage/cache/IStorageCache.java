// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.storage.cache.IStorageCache: the network's merged view of its storages.
package com.refinedmods.refinedstorage.api.storage.cache;

import com.refinedmods.refinedstorage.api.storage.IStorage;
import com.refinedmods.refinedstorage.api.util.IStackList;

import java.util.List;

public interface IStorageCache<T> {
    void invalidate(InvalidateCause cause);

    void add(T stack, int size, boolean batched);

    void remove(T stack, int size, boolean batched);

    IStackList<T> getList();

    IStackList<T> getCraftablesList();

    List<IStorage<T>> getStorages();

    // Attaches the listener, which is told onAttached at once.
    void addListener(IStorageCacheListener<T> listener);
}
