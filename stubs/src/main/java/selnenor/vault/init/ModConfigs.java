// Stand-in for the Vault mod's config registry: holds the altar config.
package selnenor.vault.init;

import selnenor.vault.config.VaultAltarConfig;

public class ModConfigs {
    public static VaultAltarConfig VAULT_ALTAR = new VaultAltarConfig();
}
