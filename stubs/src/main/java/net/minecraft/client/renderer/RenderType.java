// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: a named render type built from render states (nothing is drawn).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType extends RenderStateShard {
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
    }

    /**
     * The composite state is ignored, and its setters drop their arguments, so only the name is
     * kept, whereas Minecraft builds the type's setup from those shards.
     */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
    }

    public static final class CompositeState {
        public static CompositeState m_110628_() {
            return new CompositeState();
        }

        public CompositeState m_110673_(RenderStateShard state) { return this; }

        public CompositeState m_110669_(RenderStateShard state) { return this; }

        public CompositeState m_173292_(RenderStateShard state) { return this; }

        public CompositeState m_110685_(RenderStateShard state) { return this; }

        public CompositeState m_173290_(RenderStateShard state) { return this; }

        public CompositeState m_110661_(RenderStateShard state) { return this; }

        public CompositeState m_110663_(RenderStateShard state) { return this; }

        public CompositeState m_110671_(RenderStateShard state) { return this; }

        public CompositeState m_110687_(RenderStateShard state) { return this; }

        public CompositeState m_110691_(boolean outline) { return this; }
    }
}
