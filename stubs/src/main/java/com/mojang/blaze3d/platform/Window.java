// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window: the game window, known by its handle.
package com.mojang.blaze3d.platform;

public class Window {
    public long m_85439_() {
        return 1L;
    }
}
