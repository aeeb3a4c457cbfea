// Stand-in for the Vault mod's materials dock: a row of item entries with found/needed counts, declared as hits.
package selnenor.vault.client.gui.screen.canvas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.item.ItemStack;
import selnenor.vault.client.gui.framework.ScreenTextures;
import selnenor.vault.client.gui.screen.options.ui.OptionsInput;
import selnenor.vault.init.ModItems;

public final class CanvasMaterialsDock {
    public static final int CELL = 18;

    private CanvasMaterialsDock() {}

    public static ItemStack crateIcon() {
        return new ItemStack(ModItems.STASH_CRATE);
    }

    /** Entry i sits at (x + 8 + i * 18, y - 22), above the window; a needed entry draws "found / needed". */
    public static void drawFixed(Canvas canvas, OptionsInput input, float x, float y, int slots, List<Entry> entries, Needs needs) {
        for (int i = 0; i < slots; i++) {
            float left = x + 8 + i * CELL;
            float top = y - 22;
            canvas.sprite(ScreenTextures.INSET_ITEM_SLOT_BACKGROUND, left - 1, top - 1);
            if (i >= entries.size()) {
                continue;
            }
            Entry entry = entries.get(i);
            Long needed = needs.needed().get(entry.key());
            if (!entry.icon().m_41619_()) {
                canvas.item(entry.icon(), left, top, 16);
            }
            if (needed != null) {
                canvas.text(entry.found() + " / " + needed, left, top + 17, 0xFFFFFF, true);
            }
            input.hit(canvas, entry.key(), left - 1, top - 1, CELL, CELL).tooltip(() -> {
                List<Component> lines = new ArrayList<>();
                if (!entry.icon().m_41619_()) {
                    lines.add(entry.icon().m_41720_().m_41466_());
                }
                if (needed != null) {
                    lines.add(new TextComponent(needs.label() + " " + entry.found() + " / " + needed));
                }
                lines.addAll(entry.lines());
                return lines;
            });
        }
    }

    public record Entry(String key, ItemStack icon, long found, List<Component> lines) {}

    public record Needs(String label, Map<String, Long> needed) {}
}
