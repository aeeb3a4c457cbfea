// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.storage.cache.InvalidateCause: why a cache is rebuilt.
package com.refinedmods.refinedstorage.api.storage.cache;

public enum InvalidateCause {
    INITIAL_TICK_INVALIDATION,
    CONNECTED_STATE_CHANGED,
    DEVICE_CONFIGURATION_CHANGED
}
