// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.network.INetworkNodeGraphEntry: one node in a graph.
package com.refinedmods.refinedstorage.api.network;

import com.refinedmods.refinedstorage.api.network.node.INetworkNode;

public interface INetworkNodeGraphEntry {
    INetworkNode getNode();
}
