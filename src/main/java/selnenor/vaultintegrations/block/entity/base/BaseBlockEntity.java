/*
 * Keeps a block entity's data in step between the level and clients, and decides whether a player
 * can still use it. sendUpdates pushes the current state to the level when one exists, and
 * getUpdatePacket and m_5995_ both build their data from m_187482_. m_183216_ delegates to
 * getUpdatePacket.
 */
package selnenor.vaultintegrations.block.entity.base;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class BaseBlockEntity extends BlockEntity {

    public BaseBlockEntity(BlockEntityType<?> beType, BlockPos pos, BlockState state) {
        super(beType, pos, state);
    }


    public void sendUpdates() {

        // Without a level there is nothing to notify, so the method returns before any level call
        // would dereference null.
        if (f_58857_ == null) return;

        // Flag 3: notify neighbours and send the change to clients.
        this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        this.f_58857_.m_46672_(this.f_58858_, this.m_58900_().m_60734_());

        this.m_6596_();
    }

    @NotNull
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet takes the method reference BlockEntity::m_187482_, the same method m_5995_
        // returns, so both paths send the same tag data.
        return ClientboundBlockEntityDataPacket.m_195642_(this, BlockEntity::m_187482_);
    }

    @NotNull
    @Override
    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    public boolean stillValid(Player pPlayer) {
        // Returns false when the level is null or the entity at this position is no longer this
        // instance, such as after the block was replaced.
        if (this.m_58904_() != null && this.m_58904_().m_7702_(this.m_58899_()) == this) {
            // The check passes only when the player's value against this block's position is at
            // most 64.0.
            return pPlayer.m_20238_(Vec3.m_82512_(this.m_58899_())) <= 64.0D;
        } else {
            return false;
        }
    }

    @Override
    @NotNull
    public Packet m_183216_() {
        // Delegates so this entry point and getUpdatePacket always give the same packet.
        return this.getUpdatePacket();
    }

}
