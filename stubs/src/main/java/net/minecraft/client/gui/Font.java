// Stand-in for Minecraft's net.minecraft.client.gui.Font: measures text (6 pixels a character) and records what is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public record DrawnText(String text, float x, float y, int color) {}

    public final List<DrawnText> drawn = new ArrayList<>();

    public int m_92733_(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                        MultiBufferSource buffers, boolean seeThrough, int backgroundColor, int packedLight) {
        drawn.add(new DrawnText(plain(text), x, y, color));
        return (int) x + m_92724_(text);
    }

    public int m_92750_(PoseStack poseStack, String text, float x, float y, int color) {
        drawn.add(new DrawnText(text, x, y, color));
        return (int) x + text.codePointCount(0, text.length()) * 6;
    }

    /**
     * Every code point counts as 6 pixels, whereas Minecraft's font sums each glyph's own advance,
     * so widths here only approximate it.
     */
    public int m_92724_(FormattedCharSequence text) {
        return plain(text).codePointCount(0, plain(text).length()) * 6;
    }

    private static String plain(FormattedCharSequence text) {
        StringBuilder builder = new StringBuilder();
        text.m_13731_((index, style, codePoint) -> {
            builder.appendCodePoint(codePoint);
            return true;
        });
        return builder.toString();
    }
}
