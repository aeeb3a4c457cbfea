// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.network.INetworkManager: a level's networks by controller position.
package com.refinedmods.refinedstorage.api.network;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

public interface INetworkManager {
    @Nullable
    INetwork getNetwork(BlockPos pos);

    void setNetwork(BlockPos pos, INetwork network);

    Collection<INetwork> all();

    void markForSaving();
}
