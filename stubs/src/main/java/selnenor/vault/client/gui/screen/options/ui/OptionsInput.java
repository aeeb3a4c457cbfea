// Stand-in for the Vault mod's options input: the hit areas a frame declares, clicks routed to them, and pulses.
package selnenor.vault.client.gui.screen.options.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import selnenor.vault.client.gui.screen.canvas.Canvas;

public class OptionsInput {
    private final List<Hit> hits = new ArrayList<>();
    private final Map<String, Long> pulses = new HashMap<>();

    public long now() {
        return System.currentTimeMillis();
    }

    /** Starts a new frame: the hits of the last one are dropped. */
    public void beginFrame() {
        hits.clear();
    }

    public Hit hit(Canvas canvas, String id, float x, float y, float width, float height) {
        Hit hit = new Hit(x, y, width, height);
        hits.add(hit);
        return hit;
    }

    /** The last declared hit containing the point (the one drawn on top), or null. */
    @Nullable
    public Hit hitAt(double x, double y) {
        for (int i = hits.size() - 1; i >= 0; i--) {
            if (hits.get(i).contains(x, y)) {
                return hits.get(i);
            }
        }
        return null;
    }

    /** Runs the click (button 0) or right-click (button 1) handler of the hit at the point. */
    public boolean click(double x, double y, int button) {
        Hit hit = hitAt(x, y);
        Runnable handler = hit == null ? null : button == 0 ? hit.click : button == 1 ? hit.rightClick : null;
        if (handler == null) {
            return false;
        }
        handler.run();
        return true;
    }

    public void pulse(String id) {
        pulses.put(id, now());
    }

    /** Progress 0..1 of the id's pulse, or -1 when it has none running. */
    public float pulseProgress(String id, long durationMs) {
        Long start = pulses.get(id);
        if (start == null) {
            return -1.0F;
        }
        float progress = (float) (now() - start) / durationMs;
        if (progress >= 1.0F) {
            pulses.remove(id);
            return -1.0F;
        }
        return Math.max(0.0F, progress);
    }

    public static class Hit {
        private final float x;
        private final float y;
        private final float width;
        private final float height;
        private Runnable click;
        private Runnable rightClick;

        Hit(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public boolean contains(double px, double py) {
            return px >= x && px < x + width && py >= y && py < y + height;
        }

        // Tooltips are not drawn here.
        public Hit tooltip(Supplier<List<Component>> tooltip) {
            return this;
        }

        public Hit onClick(Runnable click) {
            this.click = click;
            return this;
        }

        public Hit onRightClick(Runnable rightClick) {
            this.rightClick = rightClick;
            return this;
        }
    }
}
