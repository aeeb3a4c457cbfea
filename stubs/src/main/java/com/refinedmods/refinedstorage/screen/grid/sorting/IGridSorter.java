// Stand-in for Refined Storage's com.refinedmods.refinedstorage.screen.grid.sorting.IGridSorter: one way of ordering grid stacks.
package com.refinedmods.refinedstorage.screen.grid.sorting;

import com.refinedmods.refinedstorage.screen.grid.stack.IGridStack;

public interface IGridSorter {
    int compare(IGridStack left, IGridStack right, SortingDirection direction);
}
