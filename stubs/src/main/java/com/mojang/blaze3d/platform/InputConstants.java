// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants: key state; the held keys stand in for GLFW's.
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class InputConstants {
    /** GLFW key codes held down in the window (tests press and release keys here). */
    public static final Set<Integer> HELD_KEYS = ConcurrentHashMap.newKeySet();

    public static boolean m_84830_(long window, int key) {
        return HELD_KEYS.contains(key);
    }
}
