// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.storage.AccessType: which ways a storage may be used.
package com.refinedmods.refinedstorage.api.storage;

public enum AccessType {
    INSERT_EXTRACT,
    INSERT,
    EXTRACT
}
