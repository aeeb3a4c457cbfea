/*
 * Shows that an ME storage terminal menu over a NetworkStorage of 5 redstone sends its contents to
 * the client only on every fourth broadcast, while its toolbox is ticked on each one.
 */
package selnenor.vaultintegrations.storage.ae2terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEItemKey;
import appeng.me.storage.NetworkStorage;
import appeng.menu.me.common.MEStorageMenu;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vaultintegrations.TestWorld;

class Ae2TerminalTest {
    @Test
    void theTerminalSendsItsContentsOnlyOncePerInterval(@TempDir Path folder) throws Exception {
        NetworkStorage storage = new NetworkStorage(100);
        MEStorageMenu menu = new MEStorageMenu(null, 1, new TestWorld(folder).join("Viewer").m_150109_(), storage);
        AEItemKey redstone = AEItemKey.of(Items.f_42451_);
        storage.insert(redstone, 5, Actionable.MODULATE, null);

        // Broadcasts 1 to 3 send nothing, so the client copy still reads 0. The fourth broadcast
        // sends the 5 stored items.
        for (int broadcast = 1; broadcast <= 3; broadcast++) {
            menu.m_38946_();
        }
        assertEquals(0, menu.getClientInventory().get(redstone));
        menu.m_38946_();
        assertEquals(5, menu.getClientInventory().get(redstone));
        for (int broadcast = 5; broadcast <= 8; broadcast++) {
            menu.m_38946_();
        }

        // terminalUpdateIntervalTicks is 4 by default; the toolbox is ticked on every broadcast
        assertEquals(2, menu.getInventoryUpdates());
        assertEquals(8, menu.getToolbox().getTicks());
    }
}
