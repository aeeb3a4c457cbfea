/*
 * Tells the client which screen to open for the altar conduit menu type; that type's
 * RegistryObject must already be registered when register() runs.
 */
package selnenor.vaultintegrations.init;

import selnenor.vaultintegrations.client.gui.screen.AltarConduitScreen;

import net.minecraft.client.gui.screens.MenuScreens;

public class VIScreens {

    public static void register() {
        // Binds the menu type to its screen.
        MenuScreens.m_96206_(VIContainers.ALTAR_CONDUIT_CONTAINER.get(), (menu, inventory, title) -> new AltarConduitScreen(menu, inventory, title));
    }

}
