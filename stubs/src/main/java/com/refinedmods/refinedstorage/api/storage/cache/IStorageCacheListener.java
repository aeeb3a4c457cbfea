// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.storage.cache.IStorageCacheListener: watches a storage cache.
package com.refinedmods.refinedstorage.api.storage.cache;

public interface IStorageCacheListener<T> {
    void onAttached();

    void onInvalidated();
}
