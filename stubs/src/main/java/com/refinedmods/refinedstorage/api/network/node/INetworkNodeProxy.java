// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.network.node.INetworkNodeProxy: a block entity holding a node.
package com.refinedmods.refinedstorage.api.network.node;

public interface INetworkNodeProxy<T extends INetworkNode> {
    T getNode();
}
