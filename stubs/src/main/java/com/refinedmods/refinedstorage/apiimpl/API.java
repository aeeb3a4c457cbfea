// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.API: the comparer, stack lists and per-level managers.
package com.refinedmods.refinedstorage.apiimpl;

import com.refinedmods.refinedstorage.api.network.INetworkManager;
import com.refinedmods.refinedstorage.api.storage.tracker.IStorageTrackerManager;
import com.refinedmods.refinedstorage.api.util.IComparer;
import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.apiimpl.network.NetworkManager;
import com.refinedmods.refinedstorage.apiimpl.storage.tracker.StorageTrackerManager;
import com.refinedmods.refinedstorage.apiimpl.util.Comparer;
import com.refinedmods.refinedstorage.apiimpl.util.ItemStackList;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public final class API {
    private static final API INSTANCE = new API();

    private final IComparer comparer = new Comparer();

    private API() {
    }

    public static API instance() {
        return INSTANCE;
    }

    public IComparer getComparer() {
        return comparer;
    }

    public IStackList<ItemStack> createItemStackList() {
        return new ItemStackList();
    }

    // Kept in the level's saved data.
    public INetworkManager getNetworkManager(ServerLevel level) {
        return level.m_8895_().m_164861_(tag -> NetworkManager.load(level, tag), NetworkManager::new, "refinedstorage_networks");
    }

    // One manager for the whole server, kept in the overworld's saved data.
    public IStorageTrackerManager getStorageTrackerManager(ServerLevel anyLevel) {
        ServerLevel overworld = anyLevel.m_142572_() == null ? null : anyLevel.m_142572_().m_129783_();
        ServerLevel holder = overworld == null ? anyLevel : overworld;
        return holder.m_8895_().m_164861_(StorageTrackerManager::load, StorageTrackerManager::new, "refinedstorage_tracker_manager");
    }
}
