// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.storage.tracker.FluidStorageTracker: the stand-in FluidStack has no contents, so nothing is tracked or saved.
package com.refinedmods.refinedstorage.apiimpl.storage.tracker;

import com.refinedmods.refinedstorage.api.storage.tracker.IStorageTracker;

import net.minecraft.nbt.ListTag;
import net.minecraftforge.fluids.FluidStack;

public class FluidStorageTracker implements IStorageTracker<FluidStack> {
    @Override
    public ListTag serializeNbt() {
        return new ListTag();
    }

    @Override
    public void readFromNbt(ListTag list) {
    }
}
