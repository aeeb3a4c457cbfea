// Stand-in for AE2's appeng.core.localization.ItemModText: translated texts AE2 shows in item tooltips.
package appeng.core.localization;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TranslatableComponent;

public enum ItemModText {
    MISSING_ITEMS("missing_items"),
    CTRL_CLICK_TO_CRAFT("ctrl_click_to_craft");

    private final String key;

    ItemModText(String key) {
        this.key = key;
    }

    public String getTranslationKey() {
        return "gui.ae2." + this.key;
    }

    public MutableComponent text() {
        return new TranslatableComponent(getTranslationKey());
    }
}
