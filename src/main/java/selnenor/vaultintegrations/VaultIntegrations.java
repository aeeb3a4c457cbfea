/*
 * Mod entry point: constructing the mod registers the mod's registries first and then the storage
 * fix events. The id and logger are shared constants for the rest of the mod.
 */
package selnenor.vaultintegrations;

import com.mojang.logging.LogUtils;

import selnenor.vaultintegrations.init.VIRegistries;
import selnenor.vaultintegrations.storage.StorageFixEvents;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod("vaultintegrations")
public class VaultIntegrations {

    // Define mod id in a common place for everything to reference
    public static final String MOD_ID = "vaultintegrations";

    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    public VaultIntegrations() {
        VIRegistries.register();

        StorageFixEvents.register();
    }
}
