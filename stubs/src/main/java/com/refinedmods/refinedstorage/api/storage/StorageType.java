// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.storage.StorageType: item or fluid.
package com.refinedmods.refinedstorage.api.storage;

public enum StorageType {
    ITEM,
    FLUID
}
