// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist: the client and dedicated server distributions.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
