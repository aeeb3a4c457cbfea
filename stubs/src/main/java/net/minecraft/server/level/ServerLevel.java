// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: a server-side level of a MinecraftServer with its saved-data storage.
package net.minecraft.server.level;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, File dataFolder) {
        super(dimension, false);
        this.server = server;
        dataFolder.mkdirs();
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    @Override
    public MinecraftServer m_142572_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public List<ServerPlayer> m_6907_() {
        return server.m_6846_().m_11314_().stream().filter(player -> player.f_19853_ == this).toList();
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) {
            return false;
        }
        return super.m_7967_(entity);
    }

    /**
     * hasTimeLeft is ignored and only game time advances before m_46463_ runs; the game's level
     * tick also runs weather, block and entity ticks.
     */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        gameTime++;
        m_46463_();
    }
}
