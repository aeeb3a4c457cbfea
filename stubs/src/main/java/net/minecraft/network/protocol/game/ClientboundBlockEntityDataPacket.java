// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket: a block entity's update packet (its contents are not kept: the stand-in host sends no block updates to clients).
package net.minecraft.network.protocol.game;

import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<Object> {
    private ClientboundBlockEntityDataPacket() {
    }

    public static ClientboundBlockEntityDataPacket m_195642_(BlockEntity blockEntity, Function<BlockEntity, CompoundTag> tagMaker) {
        return new ClientboundBlockEntityDataPacket();
    }
}
