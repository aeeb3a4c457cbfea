// Stand-in for the Vault mod's random source backed by java.util.Random.
package selnenor.vault.core.random;

import java.util.Random;

public class JavaRandom {
    private final Random random;

    public JavaRandom(long seed) {
        this.random = new Random(seed);
    }

    public static JavaRandom ofNanoTime() {
        return new JavaRandom(System.nanoTime());
    }

    public float nextFloat() {
        return random.nextFloat();
    }
}
