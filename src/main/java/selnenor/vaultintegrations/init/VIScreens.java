package selnenor.vaultintegrations.init;

import selnenor.vaultintegrations.client.gui.screen.AltarConduitScreen;
import selnenor.vaultintegrations.container.AltarConduitContainer;

import net.minecraft.client.gui.screens.MenuScreens;

public class VIScreens {

    public static void register() {
        // Binds the menu type to its screen. The cast is needed because the factory gets the menu
        // as a general type.
        MenuScreens.m_96206_(VIContainers.ALTAR_CONDUIT_CONTAINER.get(), (menu, inventory, title) -> new AltarConduitScreen((AltarConduitContainer)menu, inventory, title));
    }

}
