// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: the vertex buffers drawing goes to (nothing is drawn here).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
