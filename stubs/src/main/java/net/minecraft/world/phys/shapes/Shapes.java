// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes: makes block shapes.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape();

    private Shapes() {}

    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    /**
     * Unlike Minecraft, never checks that minimums don't exceed maximums.
     */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape();
    }
}
