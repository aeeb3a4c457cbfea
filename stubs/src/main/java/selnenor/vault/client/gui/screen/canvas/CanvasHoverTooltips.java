// Stand-in for the Vault mod's hover tooltips: remembers which item each hit id shows this frame.
package selnenor.vault.client.gui.screen.canvas;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class CanvasHoverTooltips {
    public final Map<String, ItemStack> items = new LinkedHashMap<>();

    public void clear() {
        items.clear();
    }

    public void showItem(String hitId, ItemStack stack) {
        items.put(hitId, stack);
    }
}
