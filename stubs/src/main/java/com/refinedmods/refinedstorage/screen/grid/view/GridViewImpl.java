// Stand-in for Refined Storage's com.refinedmods.refinedstorage.screen.grid.view.GridViewImpl: the grid's stacks, sorted by its sorters in turn.
package com.refinedmods.refinedstorage.screen.grid.view;

import com.refinedmods.refinedstorage.screen.grid.sorting.IGridSorter;
import com.refinedmods.refinedstorage.screen.grid.sorting.SortingDirection;
import com.refinedmods.refinedstorage.screen.grid.stack.IGridStack;

import java.util.ArrayList;
import java.util.List;

public class GridViewImpl {
    private final List<IGridSorter> sorters;
    private final List<IGridStack> stacks = new ArrayList<>();
    private SortingDirection direction = SortingDirection.ASCENDING;

    // The first sorter decides; later ones only break its ties.
    public GridViewImpl(List<IGridSorter> sorters) {
        this.sorters = sorters;
    }

    public void setStacks(List<? extends IGridStack> stacks) {
        this.stacks.clear();
        this.stacks.addAll(stacks);
        forceSort();
    }

    public void setDirection(SortingDirection direction) {
        this.direction = direction;
    }

    public List<IGridStack> getStacks() {
        return stacks;
    }

    public void forceSort() {
        stacks.sort((left, right) -> {
            for (IGridSorter sorter : sorters) {
                int result = sorter.compare(left, right, direction);
                if (result != 0) {
                    return result;
                }
            }
            return 0;
        });
    }
}
