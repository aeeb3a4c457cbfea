// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: the players on a server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    @Nullable
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (player.m_142081_().equals(id)) {
                return player;
            }
        }
        return null;
    }

    // Stand-in for placeNewPlayer without a connection: the player joins the list.
    public void m_11261_(ServerPlayer player) {
        players.add(player);
    }

    public void m_11286_(ServerPlayer player) {
        players.remove(player);
    }
}
