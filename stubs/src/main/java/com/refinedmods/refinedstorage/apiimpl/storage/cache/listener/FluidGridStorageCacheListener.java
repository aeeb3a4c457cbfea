// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.storage.cache.listener.FluidGridStorageCacheListener: an open fluid grid; attaching sends it the whole list.
package com.refinedmods.refinedstorage.apiimpl.storage.cache.listener;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCacheListener;
import com.refinedmods.refinedstorage.api.util.StackListEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fluids.FluidStack;

public class FluidGridStorageCacheListener implements IStorageCacheListener<FluidStack> {
    private final INetwork network;
    private List<FluidStack> view = List.of();

    public FluidGridStorageCacheListener(INetwork network) {
        this.network = network;
    }

    @Override
    public void onAttached() {
        List<FluidStack> sent = new ArrayList<>();
        for (StackListEntry<FluidStack> entry : network.getFluidStorageCache().getList().getStacks()) {
            sent.add(entry.getStack());
        }
        view = sent;
    }

    @Override
    public void onInvalidated() {
    }

    public List<FluidStack> getView() {
        return view;
    }
}
