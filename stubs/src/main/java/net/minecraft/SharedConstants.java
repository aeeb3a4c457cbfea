// Stand-in for Minecraft's net.minecraft.SharedConstants: the 1.18.2 world data version.
package net.minecraft;

public final class SharedConstants {
    public static final int f_183707_ = 2975;

    private SharedConstants() {}

    public static WorldVersion m_183709_() {
        return () -> f_183707_;
    }
}
