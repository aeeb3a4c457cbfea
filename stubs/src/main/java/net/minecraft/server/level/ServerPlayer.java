// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: a player on a server, recording the messages sent to it; its tick broadcasts the open menu and closes it once no longer valid.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;
    public int f_9975_;
    // Stand-in record of every m_5661_ call, in order.
    public final List<SentMessage> sentMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
    }

    @Override
    public ServerLevel m_183503_() {
        return (ServerLevel) f_19853_;
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        sentMessages.add(new SentMessage(message, actionBar));
    }

    /** The menu part of the player's tick: the open menu broadcasts its changes, and is closed once no longer valid. */
    public void m_8119_() {
        if (f_36096_ != null) {
            f_36096_.m_38946_();
            if (!f_36096_.m_6875_(this)) {
                f_36096_ = null;
            }
        }
    }

    public void m_9217_() {
        f_9975_ = f_9975_ % 100 + 1;
    }

    public record SentMessage(Component message, boolean actionBar) {
    }
}
