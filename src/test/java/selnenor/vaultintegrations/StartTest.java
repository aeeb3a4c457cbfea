/*
 * Starts the mod through ForgeStart and checks what registration leaves behind: registry entries,
 * a renderer and a menu screen, the channel's messages, the config file, event bus listeners, and
 * which mixins were listed and left out. The second test uses TestWorld.startWithFixes, so
 * storage_fixes.json is written before Mixin reads it in a JVM of its own.
 */
package selnenor.vaultintegrations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vaultintegrations.init.VIBlocks;
import selnenor.vaultintegrations.init.VIConfigs;
import selnenor.vaultintegrations.init.VIContainers;
import selnenor.vaultintegrations.init.VINetwork;
import selnenor.vaultintegrations.network.ConduitDeliveryMessage;
import selnenor.vaultintegrations.network.ConduitEditMessage;
import selnenor.vaultintegrations.network.ConduitViewMessage;
import standin.ForgeStart;
import standin.StandInHost;

class StartTest {

    @Test
    void startRegistersTheModAndConnectsBothMixinConfigs() throws Exception {
        ForgeStart.start();

        assertTrue(ForgeRegistries.BLOCKS.containsKey(id("altar_conduit")));
        // Each item path is passed as the assertion message, so a failure names the missing item.
        for (String item : List.of("altar_conduit", "speed_enhancement", "quantity_enhancement", "teleport_enhancement", "link_card")) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(id(item)), item);
        }
        // The block, its block entity type and its item all share the altar_conduit path.
        assertEquals(VIBlocks.ALTAR_CONDUIT_BLOCK_ENTITY.get(), ForgeRegistries.BLOCK_ENTITIES.getValue(id("altar_conduit")));
        assertTrue(EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.containsKey(VIBlocks.ALTAR_CONDUIT_BLOCK_ENTITY.get()));
        assertEquals(VIContainers.ALTAR_CONDUIT_CONTAINER.get(), ForgeRegistries.CONTAINERS.getValue(id("altar_conduit_container")));
        assertTrue(MenuScreens.registered().containsKey(VIContainers.ALTAR_CONDUIT_CONTAINER.get()));
        // List equality also fixes the order of the three message types on the channel.
        assertEquals(List.of(ConduitViewMessage.class, ConduitEditMessage.class, ConduitDeliveryMessage.class),
                VINetwork.CHANNEL.messages().stream().map(SimpleChannel.Message::type).toList());

        assertNotNull(VIConfigs.ALTAR_CONDUIT);
        assertTrue(Files.exists(FMLPaths.CONFIGDIR.get().resolve("vaultintegrations/altar_conduit.json")));
        // Listeners are matched by substring, so any listener name containing the class name
        // counts.
        List<String> listeners = ((EventBus) MinecraftForge.EVENT_BUS).listenerNames();
        assertTrue(listeners.stream().anyMatch(name -> name.contains("UnusedTrackerCleanup")), listeners::toString);
        assertTrue(listeners.stream().anyMatch(name -> name.contains("PackedStorageDrops")), listeners::toString);

        // One mixin from each config is looked for, showing both configs were connected; with the
        // default storage_fixes.json the plugin left out nothing.
        assertTrue(StandInHost.listedMixins().contains("selnenor.vaultintegrations.mixin.WrenchItemMixin"));
        assertTrue(StandInHost.listedMixins().contains("selnenor.vaultintegrations.mixin.storage.tracker.ItemStorageTrackerCapMixin"));
        assertEquals(List.of(), List.copyOf(StandInHost.leftOutMixins()));
    }

    @Test
    void aFixSwitchedOffLeavesItsMixinsOutOnTheNextStart(@TempDir Path gameDir) throws Exception {
        String output = TestWorld.startWithFixes(gameDir, "{\"refinedStorageLazyEnergy\": {\"enabled\": false}}");

        String lazyEnergy = "selnenor.vaultintegrations.mixin.storage.lazyenergy.NetworkLazyEnergyMixin";
        // The header counts one left-out mixin; if it is absent, indexOf returns -1 and substring
        // throws, failing the test.
        String leftOut = output.substring(output.indexOf("Mixins left out by the config plugin (1):"));
        assertTrue(leftOut.contains(lazyEnergy), output);
        // A mixin of another fix still appears before the left-out section, so switching one fix
        // off leaves the others applied.
        assertTrue(output.substring(0, output.indexOf("Mixins left out")).contains("NetworkSingleVariantExtractMixin"), output);
        // The file was written holding only the enabled flag, so finding
        // energyRecalculationIntervalTicks shows the start wrote the fix's other settings back
        // into it.
        assertTrue(Files.readString(gameDir.resolve("config/vaultintegrations/storage_fixes.json")).contains("energyRecalculationIntervalTicks"));
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation(VaultIntegrations.MOD_ID, path);
    }
}
