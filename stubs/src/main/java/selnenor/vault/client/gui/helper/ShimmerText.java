// Stand-in for the Vault mod's shimmering text: plain text coloured with the shimmer's first colour.
package selnenor.vault.client.gui.helper;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextComponent;

public final class ShimmerText {
    private ShimmerText() {}

    public static Component shimmer(String text, int fromRgb, int toRgb) {
        return new TextComponent(text).m_130948_(Style.f_131099_.m_178520_(fromRgb));
    }
}
