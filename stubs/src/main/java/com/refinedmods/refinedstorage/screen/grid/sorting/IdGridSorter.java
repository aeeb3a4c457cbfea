// Stand-in for Refined Storage's com.refinedmods.refinedstorage.screen.grid.sorting.IdGridSorter: orders item stacks by their item's registry id.
package com.refinedmods.refinedstorage.screen.grid.sorting;

import com.refinedmods.refinedstorage.screen.grid.stack.IGridStack;
import com.refinedmods.refinedstorage.screen.grid.stack.ItemGridStack;

import net.minecraftforge.registries.ForgeRegistries;

public class IdGridSorter implements IGridSorter {
    // Stacks of the same item (or anything not an item stack) tie at 0.
    @Override
    public int compare(IGridStack left, IGridStack right, SortingDirection direction) {
        if (!(left instanceof ItemGridStack l) || !(right instanceof ItemGridStack r)) {
            return 0;
        }
        String leftId = String.valueOf(ForgeRegistries.ITEMS.getKey(l.getStack().m_41720_()));
        String rightId = String.valueOf(ForgeRegistries.ITEMS.getKey(r.getStack().m_41720_()));
        int result = leftId.compareTo(rightId);
        return direction == SortingDirection.ASCENDING ? result : -result;
    }
}
