// Stand-in for Minecraft's net.minecraft.util.Mth: the math helpers called.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
