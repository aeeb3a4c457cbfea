// Stand-in for Minecraft's game version description: only the world data version.
package net.minecraft;

public interface WorldVersion {
    int getWorldVersion();
}
