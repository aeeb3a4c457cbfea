// Stand-in for the Vault mod's greed drip particle: records each pixel and burst it is asked to spawn.
package selnenor.vault.client.particles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import selnenor.vault.core.random.JavaRandom;

public final class GreedDripParticle {
    /** kind is "pixel" or "burst"; pixels is 1 for a pixel and the burst's count for a burst. */
    public record Spawn(String kind, double x, double y, double z, int pixels, double speed, int lifetime) {}

    public static final List<Spawn> SPAWNED = new ArrayList<>();

    private GreedDripParticle() {}

    public static int rollPixelsThisTick(JavaRandom random, float pixelsPerSecond) {
        float perTick = pixelsPerSecond / 20.0F;
        int whole = (int) perTick;
        return whole + (random.nextFloat() < perTick - whole ? 1 : 0);
    }

    public static void spawnPixelPassingThroughBlocks(ClientLevel level, double x, double y, double z,
                                                      double vx, double vy, double vz, int lifetime, int[] colors) {
        SPAWNED.add(new Spawn("pixel", x, y, z, 1, Math.sqrt(vx * vx + vy * vy + vz * vz), lifetime));
    }

    public static void spawnBurst(ClientLevel level, double x, double y, double z, int pixels, double speed, int[] colors) {
        SPAWNED.add(new Spawn("burst", x, y, z, pixels, speed, 0));
    }

    /** The particle setting is always "all" here, so the count is kept. */
    public static int scaleForParticleSetting(int pixels) {
        return pixels;
    }
}
