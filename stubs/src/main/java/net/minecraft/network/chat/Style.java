// Stand-in for Minecraft's net.minecraft.network.chat.Style: colour and bold/italic/underline flags.
package net.minecraft.network.chat;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, false, false, false);
    @Nullable
    private final TextColor color;
    private final boolean bold;
    private final boolean italic;
    private final boolean underlined;

    private Style(@Nullable TextColor color, boolean bold, boolean italic, boolean underlined) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
    }

    public Style m_178520_(int rgb) {
        return new Style(TextColor.m_131266_(rgb), bold, italic, underlined);
    }

    public Style m_131157_(ChatFormatting format) {
        return switch (format) {
            case BOLD -> new Style(color, true, italic, underlined);
            case ITALIC -> new Style(color, bold, true, underlined);
            case UNDERLINE -> new Style(color, bold, italic, true);
            case RESET -> f_131099_;
            default -> format.m_126665_() != null ? new Style(TextColor.m_131270_(format), bold, italic, underlined) : this;
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && s.bold == bold && s.italic == italic && s.underlined == underlined;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined + "}";
    }
}
