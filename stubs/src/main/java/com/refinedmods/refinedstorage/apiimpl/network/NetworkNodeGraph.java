// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.network.NetworkNodeGraph: finds the nodes touching a network by walking neighbouring blocks.
package com.refinedmods.refinedstorage.apiimpl.network;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.INetworkNodeGraph;
import com.refinedmods.refinedstorage.api.network.INetworkNodeGraphEntry;
import com.refinedmods.refinedstorage.api.network.INetworkNodeGraphListener;
import com.refinedmods.refinedstorage.api.network.node.INetworkNode;
import com.refinedmods.refinedstorage.api.network.node.INetworkNodeProxy;
import com.refinedmods.refinedstorage.api.storage.cache.InvalidateCause;
import com.refinedmods.refinedstorage.api.util.Action;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class NetworkNodeGraph implements INetworkNodeGraph {
    private final INetwork network;
    private final Set<INetworkNodeGraphEntry> entries = new LinkedHashSet<>();
    private final List<INetworkNodeGraphListener> listeners = new ArrayList<>();

    public NetworkNodeGraph(INetwork network) {
        this.network = network;
    }

    // Rescans from origin; with PERFORM, connects new nodes, disconnects lost ones and rebuilds what depends on them.
    @Override
    public void invalidate(Action action, Level level, BlockPos origin) {
        Set<INetworkNodeGraphEntry> found = new LinkedHashSet<>();
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> toCheck = new ArrayDeque<>();
        visited.add(origin);
        for (Direction direction : Direction.values()) {
            toCheck.add(origin.m_142300_(direction));
        }
        while (!toCheck.isEmpty()) {
            BlockPos pos = toCheck.poll();
            if (!visited.add(pos)) {
                continue;
            }
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof INetworkNodeProxy<?> proxy && proxy.getNode() != null) {
                // Every neighbouring block entity that is a proxy with a node is followed, from
                // any side; in Refined Storage the walk asks each node through canConduct which
                // sides it may pass, and lets the node's visitor decide what joins.
                found.add(new Entry(proxy.getNode()));
                for (Direction direction : Direction.values()) {
                    toCheck.add(pos.m_142300_(direction));
                }
            }
        }
        if (action == Action.SIMULATE || found.equals(entries)) {
            return;
        }
        List<INetworkNodeGraphEntry> lost = new ArrayList<>(entries);
        lost.removeAll(found);
        List<INetworkNodeGraphEntry> added = new ArrayList<>(found);
        added.removeAll(entries);
        entries.clear();
        entries.addAll(found);
        lost.forEach(entry -> entry.getNode().onDisconnected(network));
        added.forEach(entry -> entry.getNode().onConnected(network));
        listeners.forEach(INetworkNodeGraphListener::onChanged);
        network.getCraftingManager().invalidate();
        network.getItemStorageCache().invalidate(InvalidateCause.CONNECTED_STATE_CHANGED);
        network.getFluidStorageCache().invalidate(InvalidateCause.CONNECTED_STATE_CHANGED);
    }

    @Override
    public Collection<INetworkNodeGraphEntry> getAll() {
        return entries;
    }

    @Override
    public void addListener(INetworkNodeGraphListener listener) {
        listeners.add(listener);
    }

    private record Entry(INetworkNode getNode) implements INetworkNodeGraphEntry {
    }
}
