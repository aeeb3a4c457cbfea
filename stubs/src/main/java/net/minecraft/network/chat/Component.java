// Stand-in for Minecraft's net.minecraft.network.chat.Component: a styled chat text with siblings.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    Style m_7383_();

    String m_6111_();

    List<Component> m_7360_();

    MutableComponent m_6879_();

    default String getString() {
        StringBuilder text = new StringBuilder(m_6111_());
        m_7360_().forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    default MutableComponent m_6881_() {
        MutableComponent copy = m_6879_();
        m_7360_().forEach(sibling -> copy.m_7220_(sibling.m_6881_()));
        return copy.m_6270_(m_7383_());
    }

    default FormattedCharSequence m_7532_() {
        // The whole text takes this component's style only; Minecraft's version keeps each
        // sibling's own style.
        return FormattedCharSequence.m_13714_(getString(), m_7383_());
    }
}
