/*
 * Gives every subclass a storage root in the vaultintegrations folder under config.
 */
package selnenor.vaultintegrations.config.base;

import selnenor.vault.config.Config;

import java.io.File;

public abstract class VaultIntegrationConfig extends Config {

    public VaultIntegrationConfig() {
        // With "/" as separator this yields "config/vaultintegrations/", trailing separator
        // included.
        this.root = "config%s%s%s".formatted(File.separator, "vaultintegrations", File.separator);
    }
}
