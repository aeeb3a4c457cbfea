// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexFormat: a vertex layout, by name.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        LINES
    }
}
