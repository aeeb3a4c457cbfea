// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk: names a chunk of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos m_7697_() {
        return pos;
    }

    public Level m_62953_() {
        return level;
    }
}
