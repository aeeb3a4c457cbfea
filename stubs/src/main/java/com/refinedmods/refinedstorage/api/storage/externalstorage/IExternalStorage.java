// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.storage.externalstorage.IExternalStorage: a storage in another block.
package com.refinedmods.refinedstorage.api.storage.externalstorage;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.storage.IStorage;

public interface IExternalStorage<T> extends IStorage<T> {
    // Tells the network's cache what changed in the block since the last look.
    void update(INetwork network);
}
