// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.storage.cache.FluidStorageCache: the network's fluid view; no stand-in node offers fluid storages, so it stays empty unless added to.
package com.refinedmods.refinedstorage.apiimpl.storage.cache;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.storage.IStorage;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCache;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCacheListener;
import com.refinedmods.refinedstorage.api.storage.cache.InvalidateCause;
import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.apiimpl.util.FluidStackList;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fluids.FluidStack;

public class FluidStorageCache implements IStorageCache<FluidStack> {
    private final INetwork network;
    private final List<IStorage<FluidStack>> storages = new ArrayList<>();
    private final IStackList<FluidStack> list = new FluidStackList();
    private final IStackList<FluidStack> craftables = new FluidStackList();
    private final List<IStorageCacheListener<FluidStack>> listeners = new ArrayList<>();

    public FluidStorageCache(INetwork network) {
        this.network = network;
    }

    @Override
    public void invalidate(InvalidateCause cause) {
        // Nothing in this stub fills storages, so the recount finds only what was added by hand;
        // Refined Storage's cache collects the fluid storages of the graph's nodes here.
        list.clear();
        for (IStorage<FluidStack> storage : storages) {
            storage.getStacks().forEach(stack -> list.add(stack));
        }
        new ArrayList<>(listeners).forEach(IStorageCacheListener::onInvalidated);
    }

    @Override
    public void add(FluidStack stack, int size, boolean batched) {
        // Only the list changes; Refined Storage's cache also tells its listeners of the change,
        // at once or in a batch.
        list.add(stack, size);
    }

    @Override
    public void remove(FluidStack stack, int size, boolean batched) {
        list.remove(stack, size);
    }

    @Override
    public IStackList<FluidStack> getList() {
        return list;
    }

    @Override
    public IStackList<FluidStack> getCraftablesList() {
        return craftables;
    }

    @Override
    public List<IStorage<FluidStack>> getStorages() {
        return storages;
    }

    @Override
    public void addListener(IStorageCacheListener<FluidStack> listener) {
        listeners.add(listener);
        listener.onAttached();
    }
}
