// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: levels, a player list, the server tick (with Forge's tick events, then each player's tick) and saving of every level's data storage.
package net.minecraft.server;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final File worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(File worldDir) {
        this.worldDir = worldDir;
        createLevel(Level.f_46428_);
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    // Stand-in hook: creates (or returns) the level for a dimension, its data in the world folder as the game lays it out.
    public ServerLevel createLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, key -> {
            File dimensionDir = key == Level.f_46428_ ? worldDir
                    : new File(worldDir, "dimensions/" + key.m_135782_().m_135827_() + "/" + key.m_135782_().m_135815_());
            return new ServerLevel(this, key, new File(dimensionDir, "data"));
        });
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public void m_5705_(BooleanSupplier hasTimeLeft) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : levels.values()) {
            level.m_8793_(hasTimeLeft);
        }
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            player.m_8119_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /**
     * All three flags are ignored and only each level's data storage is saved; the game's
     * saveAllChunks also saves every level's chunks and logs unless suppressLog is set.
     */
    public boolean saveAllChunks(boolean suppressLog, boolean flush, boolean forced) {
        boolean saved = false;
        for (ServerLevel level : m_129785_()) {
            level.m_8895_().m_78151_();
            saved = true;
        }
        return saved;
    }
}
