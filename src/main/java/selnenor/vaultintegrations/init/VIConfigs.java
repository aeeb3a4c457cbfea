/*
 * Reads the altar conduit config and keeps it in one shared static field.
 */
package selnenor.vaultintegrations.init;

import selnenor.vaultintegrations.config.AltarConduitConfig;

public class VIConfigs {

    public static AltarConduitConfig ALTAR_CONDUIT;

    public static void register() {
        ALTAR_CONDUIT = (AltarConduitConfig) new AltarConduitConfig().readConfig();
    }

}
