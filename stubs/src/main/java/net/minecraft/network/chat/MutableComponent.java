// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: a component whose style and siblings can change.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public interface MutableComponent extends Component {
    MutableComponent m_6270_(Style style);

    MutableComponent m_7220_(Component sibling);

    default MutableComponent m_130940_(ChatFormatting format) {
        return m_6270_(m_7383_().m_131157_(format));
    }

    default MutableComponent m_130948_(Style style) {
        return m_6270_(style);
    }
}
