// Stand-in for Mekanism's mekanism.api.inventory.qio.IQIOFrequency: a QIO network's item storage.
package mekanism.api.inventory.qio;

import mekanism.api.Action;

import net.minecraft.world.item.ItemStack;

public interface IQIOFrequency {
    long getStored(ItemStack type);

    /** Returns the amount inserted. */
    long massInsert(ItemStack type, long amount, Action action);

    /** Returns the amount extracted. */
    long massExtract(ItemStack type, long amount, Action action);
}
