// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence: styled text handed out code point by code point.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean m_13731_(FormattedCharSink sink);

    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            int[] codePoints = text.codePoints().toArray();
            for (int i = 0; i < codePoints.length; i++) {
                if (!sink.m_6411_(i, style, codePoints[i])) {
                    return false;
                }
            }
            return true;
        };
    }
}
