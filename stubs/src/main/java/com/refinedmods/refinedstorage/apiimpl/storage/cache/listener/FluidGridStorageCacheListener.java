// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.storage.cache.listener.FluidGridStorageCacheListener: an open fluid grid; the stand-in sends it nothing.
package com.refinedmods.refinedstorage.apiimpl.storage.cache.listener;

import com.refinedmods.refinedstorage.api.storage.cache.IStorageCacheListener;

import net.minecraftforge.fluids.FluidStack;

public class FluidGridStorageCacheListener implements IStorageCacheListener<FluidStack> {
    @Override
    public void onAttached() {
    }

    @Override
    public void onInvalidated() {
    }
}
