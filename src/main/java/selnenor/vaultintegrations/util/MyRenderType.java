/*
 * Defines a RenderType subclass whose purpose is one shared static line render type, built once
 * when the class loads from a composite state that includes a 3.0-width line shard.
 */
package selnenor.vaultintegrations.util;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

public class MyRenderType extends RenderType {

    /**
     * Forwards every argument unchanged to the RenderType constructor.
     */
    public MyRenderType(String pName, VertexFormat pFormat, VertexFormat.Mode pMode, int pBufferSize, boolean pAffectsCrumbling, boolean pSortOnUpload, Runnable pSetupState, Runnable pClearState) {
        super(pName, pFormat, pMode, pBufferSize, pAffectsCrumbling, pSortOnUpload, pSetupState, pClearState);
    }

    /**
     * Line width of 3.0, created once and reused by the OVERLAY_LINES composite state.
     */
    private static final RenderStateShard.LineStateShard THICK_LINES =
            new RenderStateShard.LineStateShard(OptionalDouble.of(3.0));

    /**
     * Named "overlay_lines", it draws LINES-mode vertices with a buffer size of 512 and both
     * boolean flags set to false.
     */
    public static final RenderType OVERLAY_LINES = RenderType.m_173215_(
            "overlay_lines",
            DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.LINES,
            512,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_110673_(THICK_LINES)
                    .m_110669_(f_110119_)
                    .m_173292_(f_173095_)
                    .m_110685_(f_110139_)
                    .m_173290_(f_110147_)
                    .m_110661_(f_110110_)
                    .m_110663_(RenderStateShard.f_110111_)
                    .m_110671_(f_110153_)
                    .m_110687_(f_110115_)
                    .m_110691_(false)
    );
}
