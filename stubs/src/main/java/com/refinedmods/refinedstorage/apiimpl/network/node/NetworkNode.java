// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode: a device at a position that joins a network.
package com.refinedmods.refinedstorage.apiimpl.network.node;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.node.INetworkNode;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class NetworkNode implements INetworkNode {
    protected final Level level;
    protected final BlockPos pos;
    @Nullable
    protected INetwork network;

    protected NetworkNode(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    @Override
    public BlockPos getPos() {
        return pos;
    }

    @Override
    @Nullable
    public INetwork getNetwork() {
        return network;
    }

    @Override
    public void onConnected(INetwork network) {
        this.network = network;
    }

    @Override
    public void onDisconnected(INetwork network) {
        this.network = null;
    }

    /**
     * Empty in this stub, unlike Refined Storage, whose node does its per-tick redstone work here.
     */
    @Override
    public void update() {
    }
}
