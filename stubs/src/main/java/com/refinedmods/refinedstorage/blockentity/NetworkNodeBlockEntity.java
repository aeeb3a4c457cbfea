// Stand-in for Refined Storage's com.refinedmods.refinedstorage.blockentity.NetworkNodeBlockEntity: a block entity carrying a network node.
package com.refinedmods.refinedstorage.blockentity;

import com.refinedmods.refinedstorage.api.network.node.INetworkNodeProxy;
import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class NetworkNodeBlockEntity<N extends NetworkNode> extends BlockEntity implements INetworkNodeProxy<N> {
    private final N node;

    public NetworkNodeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, N node) {
        super(type, pos, state);
        this.node = node;
    }

    /**
     * Kept in a field here; Refined Storage fetches it from the level's node manager.
     */
    @Override
    public N getNode() {
        return node;
    }
}
