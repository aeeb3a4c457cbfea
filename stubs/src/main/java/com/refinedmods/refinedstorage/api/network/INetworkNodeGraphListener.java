// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.network.INetworkNodeGraphListener: told when the graph changed.
package com.refinedmods.refinedstorage.api.network;

public interface INetworkNodeGraphListener {
    void onChanged();
}
