// Stand-in for the Vault mod's easing curves: maps progress 0..1 to eased progress.
package selnenor.vault.client.gui.helper;

public enum Easing {
    EASE_IN_CUBIC {
        @Override
        public float calc(float t) {
            return t * t * t;
        }
    },
    EASE_OUT_CUBIC {
        @Override
        public float calc(float t) {
            float u = 1.0F - t;
            return 1.0F - u * u * u;
        }
    },
    EASE_OUT_BACK {
        @Override
        public float calc(float t) {
            float c1 = 1.70158F;
            float u = t - 1.0F;
            return 1.0F + (c1 + 1.0F) * u * u * u + c1 * u * u;
        }
    };

    public abstract float calc(float t);
}
