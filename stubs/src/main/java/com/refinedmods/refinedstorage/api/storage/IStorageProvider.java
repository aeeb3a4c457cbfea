// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.storage.IStorageProvider: a node offering storages to the cache.
package com.refinedmods.refinedstorage.api.storage;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IStorageProvider {
    void addItemStorages(List<IStorage<ItemStack>> storages);
}
