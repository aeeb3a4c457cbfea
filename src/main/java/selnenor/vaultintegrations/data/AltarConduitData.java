/*
 * Keeps a persistent map from player UUID to that player's conduit position, so each player owns
 * at most one conduit. Every change marks the data dirty so it is saved. It is written as one
 * compound keyed by UUID strings and read back through fromTag when get loads it from the server's
 * data storage.
 */
package selnenor.vaultintegrations.data;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

public class AltarConduitData extends SavedData {
    private static final String DATA_NAME = "altar_conduit";

    private HashMap<UUID, BlockPos> playerConduitLocation = new HashMap<>();

    /**
     * A player with a registered conduit is refused without being overwritten, and the caller
     * receives false.
     */
    public boolean setConduitLocation(ServerPlayer player, BlockPos pos) {
        if (playerConduitLocation.containsKey(player.m_142081_())) {
            return false;
        }

        this.playerConduitLocation.put(player.m_142081_(), pos);
        m_77762_();
        return true;
    }

    public void removeConduitLocation(ServerPlayer player) {
        this.removeConduitLocation(player.m_142081_());
    }

    public void removeConduitLocation(UUID playerId) {
        if (playerConduitLocation.containsKey(playerId)) {
            this.playerConduitLocation.remove(playerId);
            m_77762_();
        }
    }

    /**
     * Reverse lookup by a linear scan over all entries. If several players map to the same
     * position, only the first one found is removed.
     */
    public void removeConduitLocation(BlockPos pos) {
        UUID foundId = null;
        for (var entry : this.playerConduitLocation.entrySet()) {
            if (entry.getValue().equals(pos)) {
                foundId = entry.getKey();
                break;
            }
        }

        if (foundId != null) {
            this.removeConduitLocation(foundId);
        }
    }

    public BlockPos getConduitLocation(ServerPlayer player) {
        // With no entry, this returns BlockPos.f_121853_, so callers cannot tell "none" from a
        // conduit stored at that position.
        return this.playerConduitLocation.getOrDefault(player.m_142081_(), BlockPos.f_121853_);
    }

    @Override
    @NotNull
    public CompoundTag m_7176_(@NotNull CompoundTag compoundTag) {
        playerConduitLocation.forEach((uuid, blockPos) -> compoundTag.m_128365_(uuid.toString(), NbtUtils.m_129224_(blockPos)));

        return compoundTag;
    }

    public void load(CompoundTag nbt) {
        // Every key is parsed as a UUID. A key that is not a UUID string makes UUID.fromString
        // throw.
        nbt.m_128431_().forEach(key -> playerConduitLocation.put(UUID.fromString(key), NbtUtils.m_129239_(nbt.m_128469_(key))));
    }

    private static AltarConduitData fromTag(CompoundTag tag) {
        AltarConduitData data = new AltarConduitData();
        data.load(tag);

        return data;
    }

    public static AltarConduitData get(@NotNull MinecraftServer server) {
        // Loads the saved instance under DATA_NAME through fromTag, or creates an empty one with
        // the no-argument constructor when nothing is saved.
        return server.m_129783_().m_8895_().m_164861_(AltarConduitData::fromTag, AltarConduitData::new, DATA_NAME);
    }
}
