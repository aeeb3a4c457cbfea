// Stand-in for the Vault mod's screen canvas: draws nothing, records the text, items and fills of the current frame.
package selnenor.vault.client.gui.screen.canvas;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class Canvas {
    public record Fill(float x, float y, float width, float height, int rgb, float alpha) {}

    public final List<String> texts = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();

    /** Starts a new frame: forgets what the last one drew. */
    public void begin() {
        texts.clear();
        items.clear();
        fills.clear();
    }

    public void nineSlice(ResourceLocation texture, float x, float y, float width, float height) {
    }

    public void sprite(ResourceLocation texture, float x, float y) {
    }

    public void text(String text, float x, float y, int rgb, boolean shadow) {
        texts.add(text);
    }

    public void textRight(String text, float right, float y, int rgb, boolean shadow) {
        texts.add(text);
    }

    public void fill(float x, float y, float width, float height, int rgb, float alpha) {
        fills.add(new Fill(x, y, width, height, rgb, alpha));
    }

    public void item(ItemStack stack, float x, float y, float size) {
        items.add(stack);
    }
}
