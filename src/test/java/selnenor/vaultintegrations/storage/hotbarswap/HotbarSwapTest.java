/*
 * Drives SWAP clicks on a Sophisticated Core storage menu whose slots hold up to 200 of one item,
 * against a test player's hotbar. An empty hotbar slot takes one stack of 64 from a 200-item slot.
 * A full hotbar slot trades places with a storage slot of 10, but not with one holding more than a
 * stack. Each test joins a fresh player in its own temporary world before running.
 */
package selnenor.vaultintegrations.storage.hotbarswap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vaultintegrations.TestWorld;

class HotbarSwapTest {
    /**
     * The storage and menu fields are rebuilt for each test, because JUnit creates a new test
     * instance for every test method.
     */
    private final InventoryHandler storage = new InventoryHandler(2, 4);
    private final StorageContainerMenuBase menu = new StorageContainerMenuBase(null, 1, storage);
    private Player player;
    private Inventory inventory;

    @BeforeEach
    void join(@TempDir Path folder) throws Exception {
        player = new TestWorld(folder).join("Sorter");
        inventory = player.m_150109_();
    }

    @Test
    void aHotbarSwapOnAStorageSlotTakesOneStackIntoTheEmptyHotbarSlot() {
        storage.setStackInSlot(0, new ItemStack(Items.f_42451_, 200));

        // With SWAP, the button argument 3 selects hotbar slot 3.
        menu.m_150399_(0, 3, ClickType.SWAP, player);

        assertEquals(64, inventory.m_8020_(3).m_41613_());
        // 200 minus the 64 moved leaves 136 in the storage slot.
        assertEquals(136, storage.getStackInSlot(0).m_41613_());
    }

    @Test
    void aSwapWithAFullHotbarSlotExchangesWholeStacksUnlessTheStorageSlotHoldsMoreThanAStack() {
        Item other = new Item(new Item.Properties());
        storage.setStackInSlot(0, new ItemStack(other, 10));
        storage.setStackInSlot(1, new ItemStack(Items.f_42451_, 100));
        inventory.m_6836_(0, new ItemStack(Items.f_42451_, 30));

        // Storage slot 0 holds 10 of another item and hotbar slot 0 holds 30 redstone, so they
        // trade places: 10 go to the hotbar and 30 to the storage.
        menu.m_150399_(0, 0, ClickType.SWAP, player);
        assertEquals(10, inventory.m_8020_(0).m_41613_());
        assertEquals(30, storage.getStackInSlot(0).m_41613_());

        // Storage slot 1 holds 100, more than a stack, so no exchange happens. The hotbar keeps
        // the other item from the first swap and the slot keeps 100.
        menu.m_150399_(1, 0, ClickType.SWAP, player);
        assertEquals(other, inventory.m_8020_(0).m_41720_());
        assertEquals(100, storage.getStackInSlot(1).m_41613_());
    }
}
