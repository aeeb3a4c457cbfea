// Stand-in for Refined Storage's com.refinedmods.refinedstorage.screen.grid.stack.IGridStack: an entry shown in a grid.
package com.refinedmods.refinedstorage.screen.grid.stack;

public interface IGridStack {
    int getQuantity();
}
