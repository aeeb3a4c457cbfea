// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.network.INetworkNodeGraph: the nodes connected to a network.
package com.refinedmods.refinedstorage.api.network;

import com.refinedmods.refinedstorage.api.util.Action;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface INetworkNodeGraph {
    void invalidate(Action action, Level level, BlockPos origin);

    Collection<INetworkNodeGraphEntry> getAll();

    void addListener(INetworkNodeGraphListener listener);
}
