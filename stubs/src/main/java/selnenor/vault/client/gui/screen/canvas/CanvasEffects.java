// Stand-in for the Vault mod's canvas effects: a short horizontal shake per area id.
package selnenor.vault.client.gui.screen.canvas;

import java.util.HashMap;
import java.util.Map;

public class CanvasEffects {
    private static final long SHAKE_MS = 300L;
    private final Map<String, Long> shakes = new HashMap<>();

    public void shake(String id, long now) {
        shakes.put(id, now);
    }

    public boolean isShaking(String id, long now) {
        Long start = shakes.get(id);
        return start != null && now - start < SHAKE_MS;
    }

    public int shakeOffset(String id, long now) {
        if (!isShaking(id, now)) {
            return 0;
        }
        long elapsed = now - shakes.get(id);
        return (int) Math.round(Math.sin(elapsed / 25.0) * 3.0 * (1.0 - (double) elapsed / SHAKE_MS));
    }
}
