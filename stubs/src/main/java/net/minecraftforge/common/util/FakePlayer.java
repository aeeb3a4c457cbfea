// Stand-in for Forge's net.minecraftforge.common.util.FakePlayer: a server player that no client plays (machines acting as players).
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile name) {
        super(level.m_142572_(), level, name);
    }
}
