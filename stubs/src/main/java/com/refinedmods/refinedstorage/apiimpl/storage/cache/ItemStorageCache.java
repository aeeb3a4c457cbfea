// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.storage.cache.ItemStorageCache: the network's item storages and the merged list of what they hold.
package com.refinedmods.refinedstorage.apiimpl.storage.cache;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.INetworkNodeGraphEntry;
import com.refinedmods.refinedstorage.api.storage.AccessType;
import com.refinedmods.refinedstorage.api.storage.IStorage;
import com.refinedmods.refinedstorage.api.storage.IStorageProvider;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCache;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCacheListener;
import com.refinedmods.refinedstorage.api.storage.cache.InvalidateCause;
import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.apiimpl.API;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class ItemStorageCache implements IStorageCache<ItemStack> {
    private final INetwork network;
    private final List<IStorage<ItemStack>> storages = new ArrayList<>();
    private final IStackList<ItemStack> list = API.instance().createItemStackList();
    private final IStackList<ItemStack> craftables = API.instance().createItemStackList();
    private final List<IStorageCacheListener<ItemStack>> listeners = new ArrayList<>();

    public ItemStorageCache(INetwork network) {
        this.network = network;
    }

    // Collects the storages of the graph's nodes again and recounts everything they hold.
    @Override
    public void invalidate(InvalidateCause cause) {
        storages.clear();
        for (INetworkNodeGraphEntry entry : network.getNodeGraph().getAll()) {
            if (entry.getNode() instanceof IStorageProvider provider) {
                provider.addItemStorages(storages);
            }
        }
        list.clear();
        // Storages are kept in graph order; Refined Storage sorts them by priority before
        // counting.
        for (IStorage<ItemStack> storage : storages) {
            if (storage.getAccessType() == AccessType.INSERT) {
                continue;
            }
            for (ItemStack stack : storage.getStacks()) {
                if (!stack.m_41619_()) {
                    list.add(stack, stack.m_41613_());
                }
            }
        }
        new ArrayList<>(listeners).forEach(IStorageCacheListener::onInvalidated);
    }

    @Override
    public void add(ItemStack stack, int size, boolean batched) {
        // Only the list changes and batched is ignored; Refined Storage's cache also passes the
        // change to its listeners, at once or batched.
        list.add(stack, size);
    }

    @Override
    public void remove(ItemStack stack, int size, boolean batched) {
        list.remove(stack, size);
    }

    @Override
    public IStackList<ItemStack> getList() {
        return list;
    }

    // Filled by the crafting manager from its patterns' outputs.
    @Override
    public IStackList<ItemStack> getCraftablesList() {
        return craftables;
    }

    @Override
    public List<IStorage<ItemStack>> getStorages() {
        return storages;
    }

    @Override
    public void addListener(IStorageCacheListener<ItemStack> listener) {
        listeners.add(listener);
        listener.onAttached();
    }
}
