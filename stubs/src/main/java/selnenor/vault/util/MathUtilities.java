// Stand-in for the Vault mod's math helpers: a uniform random float in a range.
package selnenor.vault.util;

import java.util.concurrent.ThreadLocalRandom;

public final class MathUtilities {
    private MathUtilities() {
    }

    public static float randomFloat(float min, float max) {
        return min + ThreadLocalRandom.current().nextFloat() * (max - min);
    }
}
