// Stand-in for Forge's net.minecraftforge.network.PacketDistributor: picks the players a server message goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;

public class PacketDistributor<T> {
    /** Players within this many chunks of a chunk track it (the default view distance). */
    private static final int VIEW_DISTANCE = 10;

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>(PacketDistributor::tracking);

    private final Function<T, List<ServerPlayer>> receivers;

    private PacketDistributor(Function<T, List<ServerPlayer>> receivers) {
        this.receivers = receivers;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> receivers.apply(input.get()));
    }

    /**
     * Forge asks the level's chunk map which players track the chunk. Here, any player in the
     * level within VIEW_DISTANCE chunks on both axes counts; for example, block x -1 floors and
     * shifts to chunk -1.
     */
    private static List<ServerPlayer> tracking(LevelChunk chunk) {
        if (!(chunk.m_62953_() instanceof ServerLevel level)) {
            return List.of();
        }
        int chunkX = chunk.m_7697_().f_45578_;
        int chunkZ = chunk.m_7697_().f_45579_;
        return level.m_6907_().stream()
                .filter(player -> Math.abs(((int) Math.floor(player.m_20185_()) >> 4) - chunkX) <= VIEW_DISTANCE
                        && Math.abs(((int) Math.floor(player.m_20189_()) >> 4) - chunkZ) <= VIEW_DISTANCE)
                .toList();
    }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
