// Stand-in for Refined Storage's com.refinedmods.refinedstorage.screen.grid.sorting.QuantityGridSorter: orders grid stacks by quantity.
package com.refinedmods.refinedstorage.screen.grid.sorting;

import com.refinedmods.refinedstorage.screen.grid.stack.IGridStack;

public class QuantityGridSorter implements IGridSorter {
    // Equal quantities tie at 0.
    @Override
    public int compare(IGridStack left, IGridStack right, SortingDirection direction) {
        int result = Integer.compare(left.getQuantity(), right.getQuantity());
        return direction == SortingDirection.ASCENDING ? result : -result;
    }
}
