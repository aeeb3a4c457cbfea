// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.util.Action: whether an operation changes anything.
package com.refinedmods.refinedstorage.api.util;

public enum Action {
    PERFORM,
    SIMULATE
}
