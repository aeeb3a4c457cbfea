// Stand-in for Minecraft's net.minecraft.world.level.Level: holds block states, block entities (with their tickers), entities, sounds played and chunk/redstone answers in maps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("overworld"));
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected long gameTime;
    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, Runnable> tickers = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Set<ChunkPos> unloadedChunks = new HashSet<>();
    private final Set<BlockPos> signalSources = new HashSet<>();
    // Stand-in record of the sounds played here, for checks.
    public final List<SoundEvent> playedSounds = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long m_46467_() {
        return gameTime;
    }

    @Nullable
    public MinecraftServer m_142572_() {
        return null;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blockStates.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * The flags are ignored here: unlike Minecraft, no neighbour or shape updates, client sync or
     * onPlace call on the new state follow the change.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        if (state.m_60795_()) {
            blockStates.remove(pos);
        } else {
            blockStates.put(pos, state);
        }
        if (!f_46443_) {
            old.m_60753_(this, pos, state, false);
        } else if (!old.m_60713_(state.m_60734_()) && old.m_155947_()) {
            m_46747_(pos);
        }
        if (!m_8055_(pos).m_60713_(state.m_60734_())) {
            return true;
        }
        BlockEntity existing = m_7702_(pos);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            if (existing == null) {
                BlockEntity created = entityBlock.m_142194_(pos, state);
                if (created != null) {
                    m_151523_(created);
                }
            } else {
                existing.m_155250_(state);
                updateTicker(existing);
            }
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    // No loot tables here: a destroyed block drops only what its own removal code drops.
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        // dropBlock is ignored, no break effect plays and the block always becomes air, while
        // Minecraft leaves behind any fluid the block held.
        return !m_8055_(pos).m_60795_() && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Unlike Minecraft, this stores the block entity even when the block at its position has none.
     */
    public void m_151523_(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.m_58899_();
        BlockEntity previous = blockEntities.put(pos, blockEntity);
        if (previous != null && previous != blockEntity) {
            previous.m_7651_();
        }
        blockEntity.m_142339_(this);
        blockEntity.m_6339_();
        updateTicker(blockEntity);
        blockEntity.onLoad();
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        tickers.remove(pos);
        if (removed != null) {
            removed.m_7651_();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void updateTicker(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.m_58899_();
        BlockState state = blockEntity.m_58900_();
        BlockEntityTicker ticker = state.m_60734_() instanceof EntityBlock entityBlock
                ? entityBlock.m_142354_(this, state, (BlockEntityType) blockEntity.m_58903_())
                : null;
        if (ticker == null) {
            tickers.remove(pos);
        } else {
            tickers.put(pos, () -> ticker.m_155252_(this, pos, blockEntity.m_58900_(), blockEntity));
        }
    }

    public void m_46463_() {
        for (BlockPos pos : new ArrayList<>(tickers.keySet())) {
            Runnable ticker = tickers.get(pos);
            BlockEntity blockEntity = blockEntities.get(pos);
            if (ticker != null && blockEntity != null && !blockEntity.m_58901_() && m_46749_(pos)) {
                ticker.run();
            }
        }
    }

    public boolean m_7967_(Entity entity) {
        entity.f_19853_ = this;
        entities.add(entity);
        return true;
    }

    /**
     * Only an entity's position is tested against area here, where Minecraft tests its bounding
     * box.
     */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && area.m_82393_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public boolean m_46749_(BlockPos pos) {
        return !unloadedChunks.contains(new ChunkPos(pos));
    }

    // Stand-in hook: marks the chunk holding pos as loaded or not, for m_46749_.
    public void setChunkLoaded(BlockPos pos, boolean loaded) {
        if (loaded) {
            unloadedChunks.remove(new ChunkPos(pos));
        } else {
            unloadedChunks.add(new ChunkPos(pos));
        }
    }

    /**
     * Only positions set through setSignalSource give a signal here, where Minecraft asks each
     * neighbour's block state.
     */
    public boolean m_46753_(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (signalSources.contains(pos.m_142300_(direction))) {
                return true;
            }
        }
        return false;
    }

    // Stand-in hook: a block position that gives a redstone signal to its neighbours, for m_46753_.
    public void setSignalSource(BlockPos pos, boolean powered) {
        if (powered) {
            signalSources.add(pos.m_7949_());
        } else {
            signalSources.remove(pos);
        }
    }

    /**
     * Gives a new chunk object on each call, where Minecraft returns the chunk that is already
     * loaded.
     */
    public LevelChunk m_46745_(BlockPos pos) {
        return new LevelChunk(this, new ChunkPos(pos));
    }

    /**
     * Does nothing here, where Minecraft notifies the six neighbours of pos.
     */
    public void m_46672_(BlockPos pos, Block block) {
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void m_151543_(BlockPos pos) {
    }

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playedSounds.add(sound);
    }
}
