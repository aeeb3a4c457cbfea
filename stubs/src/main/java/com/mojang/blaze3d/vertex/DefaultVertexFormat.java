// Stand-in for Minecraft's com.mojang.blaze3d.vertex.DefaultVertexFormat: the built-in vertex layouts.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat();
}
