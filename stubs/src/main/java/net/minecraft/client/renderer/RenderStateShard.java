// Stand-in for Minecraft's net.minecraft.client.renderer.RenderStateShard: named render states (no GL here), and the shared ones by SRG name.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

public abstract class RenderStateShard {
    protected static final RenderStateShard f_110110_ = new Named("no_cull");
    protected static final RenderStateShard f_110111_ = new Named("no_depth_test");
    protected static final RenderStateShard f_110115_ = new Named("color_write");
    protected static final RenderStateShard f_110119_ = new Named("view_offset_z_layering");
    protected static final RenderStateShard f_110139_ = new Named("translucent_transparency");
    protected static final RenderStateShard f_110147_ = new Named("no_texture");
    protected static final RenderStateShard f_110153_ = new Named("no_lightmap");
    protected static final RenderStateShard f_173095_ = new Named("rendertype_lines_shader");

    private final String name;

    /**
     * The setup and clear actions are dropped, and the line width is ignored, so no shard here
     * changes render state, unlike Minecraft's.
     */
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    private static final class Named extends RenderStateShard {
        Named(String name) {
            super(name, () -> {}, () -> {});
        }
    }

    public static class LineStateShard extends RenderStateShard {
        public LineStateShard(OptionalDouble width) {
            super("line_width", () -> {}, () -> {});
        }
    }
}
