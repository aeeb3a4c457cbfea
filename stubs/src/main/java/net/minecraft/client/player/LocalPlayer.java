// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the client's own player (the same profile as its server player).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0f, profile);
    }
}
