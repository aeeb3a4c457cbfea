// Stand-in for Mekanism's mekanism.common.inventory.ISlotClickHandler: its scrollable QIO slot view.
package mekanism.common.inventory;

import mekanism.common.lib.inventory.HashedItem;

public interface ISlotClickHandler {
    interface IScrollableSlot {
        HashedItem getItem();

        long getCount();
    }
}
