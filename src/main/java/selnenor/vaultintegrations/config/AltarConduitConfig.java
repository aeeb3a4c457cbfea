/*
 * Holds two timing settings for the altar conduit, serialised through Gson's @Expose fields and
 * filled with defaults by reset. Both getters sanitise whatever was loaded instead of trusting the
 * file.
 */
package selnenor.vaultintegrations.config;

import com.google.gson.annotations.Expose;

import selnenor.vaultintegrations.config.base.VaultIntegrationConfig;

public class AltarConduitConfig extends VaultIntegrationConfig {
    private static final int DEFAULT_CHECK_TICKS = 40;
    private static final int DEFAULT_DELIVERY_TICKS = 50;
    private static final int FASTEST_CHECK_TICKS = 10;
    private static final int SHORTEST_DELIVERY_TICKS = 10;
    private static final int LONGEST_DELIVERY_TICKS = 100;

    @Expose
    private int checkIntervalTicks;

    @Expose
    private int deliveryTicks;

    @Override
    public String getName() {
        return "altar_conduit";
    }

    @Override
    protected void reset() {
        this.checkIntervalTicks = DEFAULT_CHECK_TICKS;
        this.deliveryTicks = DEFAULT_DELIVERY_TICKS;
    }

    public int getCheckIntervalTicks() {
        // A non-positive value falls back to 40, and anything else is raised to at least 10: 0
        // gives 40, 5 gives 10, 60 stays 60.
        return this.checkIntervalTicks <= 0 ? DEFAULT_CHECK_TICKS : Math.max(FASTEST_CHECK_TICKS, this.checkIntervalTicks);
    }

    public int getDeliveryTicks() {
        if (this.deliveryTicks <= 0) {
            return DEFAULT_DELIVERY_TICKS;
        }

        // A positive value is clamped to the range 10 to 100, so 3 becomes 10, 150 becomes 100,
        // and 70 is kept.
        return Math.max(SHORTEST_DELIVERY_TICKS, Math.min(LONGEST_DELIVERY_TICKS, this.deliveryTicks));
    }
}
