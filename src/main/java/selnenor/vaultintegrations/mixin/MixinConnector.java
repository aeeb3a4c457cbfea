/*
 * Registers the general and the storage mixin config files with Mixin when it calls connect; both
 * paths point into the mod's assets folder.
 */
package selnenor.vaultintegrations.mixin;

import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.connect.IMixinConnector;

public class MixinConnector implements IMixinConnector {
    @Override
    public void connect() {
        Mixins.addConfigurations(
                "assets/vaultintegrations/vaultintegrations.mixins.json");
        Mixins.addConfigurations(
                "assets/vaultintegrations/vaultintegrations.storage.mixins.json");
    }
}
