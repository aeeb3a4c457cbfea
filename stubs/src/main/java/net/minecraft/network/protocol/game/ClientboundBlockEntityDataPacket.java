// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket: a block entity's position, type and update tag.
package net.minecraft.network.protocol.game;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ClientboundBlockEntityDataPacket implements Packet<Object> {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) {
        this.pos = pos;
        this.type = type;
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket m_195642_(BlockEntity blockEntity, Function<BlockEntity, CompoundTag> tagMaker) {
        return new ClientboundBlockEntityDataPacket(blockEntity.m_58899_(), blockEntity.m_58903_(), tagMaker.apply(blockEntity));
    }
}
