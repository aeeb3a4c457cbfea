// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer: the packed light at a position (full bright; no light engine here).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    public static int m_109541_(Level level, BlockPos pos) {
        return 0xF000F0;
    }
}
