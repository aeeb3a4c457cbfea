// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.storage.cache.listener.ItemGridStorageCacheListener: an open item grid; attaching sends it the whole list.
package com.refinedmods.refinedstorage.apiimpl.storage.cache.listener;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCacheListener;
import com.refinedmods.refinedstorage.api.util.StackListEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class ItemGridStorageCacheListener implements IStorageCacheListener<ItemStack> {
    private final INetwork network;
    private List<ItemStack> view = List.of();

    public ItemGridStorageCacheListener(INetwork network) {
        this.network = network;
    }

    // The full update the grid gets: copies of everything the network's list holds.
    @Override
    public void onAttached() {
        List<ItemStack> sent = new ArrayList<>();
        for (StackListEntry<ItemStack> entry : network.getItemStorageCache().getList().getStacks()) {
            sent.add(entry.getStack().m_41777_());
        }
        view = sent;
    }

    @Override
    public void onInvalidated() {
    }

    // What the grid was last sent.
    public List<ItemStack> getView() {
        return view;
    }
}
