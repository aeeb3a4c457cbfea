// Stand-in for Refined Storage's com.refinedmods.refinedstorage.screen.grid.sorting.SortingDirection: grid sort direction.
package com.refinedmods.refinedstorage.screen.grid.sorting;

public enum SortingDirection {
    ASCENDING,
    DESCENDING
}
