// Stand-in for Refined Storage's com.refinedmods.refinedstorage.blockentity.ControllerBlockEntity: the controller block, whose network lives in the level's network manager.
package com.refinedmods.refinedstorage.blockentity;

import com.refinedmods.refinedstorage.RSBlockEntities;
import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.INetworkManager;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.network.Network;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ControllerBlockEntity extends BlockEntity {
    public ControllerBlockEntity(BlockPos pos, BlockState state) {
        super(RSBlockEntities.CONTROLLER, pos, state);
    }

    // The network at this position, made on first use; none on the client side.
    @Nullable
    public INetwork getNetwork() {
        if (!(f_58857_ instanceof ServerLevel level)) {
            return null;
        }
        INetworkManager manager = API.instance().getNetworkManager(level);
        INetwork network = manager.getNetwork(f_58858_);
        if (network == null) {
            network = new Network(level, f_58858_);
            manager.setNetwork(f_58858_, network);
        }
        return network;
    }
}
