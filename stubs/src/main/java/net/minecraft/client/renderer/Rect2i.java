// Stand-in for Minecraft's net.minecraft.client.renderer.Rect2i: a screen rectangle (its bounds are not kept: nothing reads them).
package net.minecraft.client.renderer;

public class Rect2i {
    public Rect2i(int x, int y, int width, int height) {
    }
}
