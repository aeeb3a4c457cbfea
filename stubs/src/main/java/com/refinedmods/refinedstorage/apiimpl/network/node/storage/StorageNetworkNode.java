// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.network.node.storage.StorageNetworkNode: a storage block offering one item disk to the network.
package com.refinedmods.refinedstorage.apiimpl.network.node.storage;

import com.refinedmods.refinedstorage.api.storage.IStorage;
import com.refinedmods.refinedstorage.api.storage.IStorageProvider;
import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode;
import com.refinedmods.refinedstorage.apiimpl.storage.disk.ItemStorageDisk;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class StorageNetworkNode extends NetworkNode implements IStorageProvider {
    private final ItemStorageDisk storage;

    public StorageNetworkNode(Level level, BlockPos pos, int capacity) {
        super(level, pos);
        // The disk is made here and lives only in this node; in Refined Storage the storage block
        // fetches its disk by id from the level's storage disk manager.
        this.storage = new ItemStorageDisk(capacity);
    }

    public ItemStorageDisk getStorage() {
        return storage;
    }

    @Override
    public int getEnergyUsage() {
        return 1;
    }

    @Override
    public void addItemStorages(List<IStorage<ItemStack>> storages) {
        storages.add(storage);
    }
}
