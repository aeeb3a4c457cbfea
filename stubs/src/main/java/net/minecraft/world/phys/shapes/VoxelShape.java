// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: a block's shape (its box is not kept: nothing collides here).
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    VoxelShape() {
    }
}
