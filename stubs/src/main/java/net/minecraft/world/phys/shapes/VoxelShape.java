// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: a single box.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final AABB bounds;

    VoxelShape(AABB bounds) {
        this.bounds = bounds;
    }

}
