/*
 * Random vector offsets.
 */
package selnenor.vaultintegrations.util;

import selnenor.vault.util.MathUtilities;

import net.minecraft.world.phys.Vec3;

public class VecUtils {
    /**
     * Each axis gets its own draw, so components vary independently.
     */
    public static Vec3 getRandomOffset(float min, float max) {
        return new Vec3(MathUtilities.randomFloat(min, max), MathUtilities.randomFloat(min, max), MathUtilities.randomFloat(min, max));
    }
}
