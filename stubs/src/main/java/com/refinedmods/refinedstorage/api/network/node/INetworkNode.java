// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.network.node.INetworkNode: a device that joins a network.
package com.refinedmods.refinedstorage.api.network.node;

import com.refinedmods.refinedstorage.api.network.INetwork;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

public interface INetworkNode {
    @Nullable
    INetwork getNetwork();

    BlockPos getPos();

    int getEnergyUsage();

    void onConnected(INetwork network);

    void onDisconnected(INetwork network);

    void update();
}
