// Stand-in for Simple Storage Network's com.lothrazar.storagenetwork.block.main.TileMain: the network master block, holding its network module (null until built).
package com.lothrazar.storagenetwork.block.main;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileMain extends BlockEntity {
    @Nullable
    public NetworkModule nw;

    public TileMain(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
