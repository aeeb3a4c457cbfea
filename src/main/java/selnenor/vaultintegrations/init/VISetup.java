/*
 * Runs the mod's setup hooks on the mod event bus.
 */
package selnenor.vaultintegrations.init;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class VISetup {
    @SubscribeEvent
    public static void setupCommon(FMLCommonSetupEvent event) {
        // Common setup registers configs and then the network channel. Screens are registered only
        // in the client setup below.
        VIConfigs.register();
        VINetwork.initialize();
    }

    @SubscribeEvent
    public static void setupClient(FMLClientSetupEvent event) {
        VIScreens.register();
    }
}
