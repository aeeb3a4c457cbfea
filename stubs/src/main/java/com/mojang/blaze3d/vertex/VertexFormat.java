// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexFormat: a vertex layout and its draw modes (nothing of it is kept: nothing is drawn).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        LINES
    }
}
