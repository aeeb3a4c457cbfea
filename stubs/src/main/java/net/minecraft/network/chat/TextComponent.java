// Stand-in for Minecraft's net.minecraft.network.chat.TextComponent: literal text.
package net.minecraft.network.chat;

public class TextComponent extends BaseComponent {
    private final String text;

    public TextComponent(String text) {
        this.text = text;
    }

    @Override
    public String m_6111_() {
        return text;
    }

    @Override
    public TextComponent m_6879_() {
        return new TextComponent(text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextComponent t && t.text.equals(text) && t.m_7383_().equals(m_7383_()) && t.f_130578_.equals(f_130578_);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }
}
