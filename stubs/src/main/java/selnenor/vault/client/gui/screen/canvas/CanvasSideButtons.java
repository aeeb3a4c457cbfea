// Stand-in for the Vault mod's side button strip: a column of item toggles beside a window, declared as hits.
package selnenor.vault.client.gui.screen.canvas;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import selnenor.vault.client.gui.screen.options.ui.OptionsInput;
import selnenor.vault.client.gui.screen.options.ui.OptionsWidgets;

public class CanvasSideButtons {
    public static final int SIZE = 20;
    public static final int SPACING = 22;
    private final Canvas canvas;
    private final OptionsInput input;

    public CanvasSideButtons(Canvas canvas, OptionsInput input, CanvasEffects effects, OptionsWidgets widgets) {
        this.canvas = canvas;
        this.input = input;
    }

    /** Button i sits at (x, y + i * 22), 20 units square. */
    public void draw(float x, float y, List<SideButton> buttons, long now) {
        for (int i = 0; i < buttons.size(); i++) {
            SideButton button = buttons.get(i);
            float top = y + i * SPACING;
            canvas.item(button.icon(), x + 2.0F, top + 2.0F, 16.0F);
            input.hit(canvas, button.id(), x, top, SIZE, SIZE).tooltip(button::tooltip).onClick(() -> {
                OptionsWidgets.playClick();
                button.onToggle().run();
            });
        }
    }

    public record SideButton(String id, ItemStack icon, boolean on, Runnable onToggle, List<Component> tooltip) {
        public static SideButton itemToggle(String id, ItemStack icon, boolean on, Runnable onToggle, List<Component> tooltip) {
            return new SideButton(id, icon, on, onToggle, tooltip);
        }
    }
}
