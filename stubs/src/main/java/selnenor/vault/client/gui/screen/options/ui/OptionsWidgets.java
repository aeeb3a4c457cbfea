// Stand-in for the Vault mod's options widgets: a labelled button declared as a hit; click sounds play nothing.
package selnenor.vault.client.gui.screen.options.ui;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import selnenor.vault.client.gui.screen.canvas.Canvas;

public class OptionsWidgets {
    private final Canvas canvas;
    private final OptionsInput input;

    public OptionsWidgets(Canvas canvas, OptionsInput input) {
        this.canvas = canvas;
        this.input = input;
    }

    public static void playClick() {
    }

    public Button button(String id, String label, float x, float y, float width, float height) {
        return new Button(id, label, x, y, width, height);
    }

    public class Button {
        private final String id;
        private final String label;
        private final float x;
        private final float y;
        private final float width;
        private final float height;
        private Supplier<List<Component>> tooltip = List::of;
        private Runnable click = () -> {};

        Button(String id, String label, float x, float y, float width, float height) {
            this.id = id;
            this.label = label;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public Button tooltip(Supplier<List<Component>> tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Button onClick(Runnable click) {
            this.click = click;
            return this;
        }

        public OptionsInput.Hit draw() {
            canvas.text(label, x + width / 2.0F, y + (height - 8.0F) / 2.0F, 0xFFFFFF, true);
            Runnable run = click;
            return input.hit(canvas, id, x, y, width, height).tooltip(tooltip).onClick(() -> {
                playClick();
                run.run();
            });
        }
    }
}
