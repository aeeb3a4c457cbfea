// Stand-in for AE2's appeng.integration.modules.jeirei.TransferHelper: the JEI/REI recipe transfer tooltip lines.
package appeng.integration.modules.jeirei;

import appeng.core.localization.ItemModText;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class TransferHelper {
    private TransferHelper() {
    }

    public static List<Component> createCraftingTooltip(int missingItems, boolean craftable) {
        List<Component> lines = new ArrayList<>();
        if (missingItems > 0) {
            lines.add(ItemModText.MISSING_ITEMS.text());
        }
        if (craftable) {
            lines.add(ItemModText.CTRL_CLICK_TO_CRAFT.text());
        }
        return lines;
    }
}
