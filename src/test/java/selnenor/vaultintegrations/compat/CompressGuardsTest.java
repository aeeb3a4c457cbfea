/*
 * Drives CompressMessage.handle for a player whose open menu is a two-slot
 * StorageContainerMenuBase, with a grid size of 9 registered for that menu class and a recipe
 * turning 9 of one new item into one of another. Messages for slot indexes outside the menu and
 * for a slot with too few items are expected to change nothing. Only the slot holding 10 is
 * expected to compress and put the result item at index 0 of the player's m_150109_() container.
 */
package selnenor.vaultintegrations.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.blay09.mods.craftingtweaks.network.CompressMessage;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vaultintegrations.TestWorld;

class CompressGuardsTest {
    @Test
    void aCompressOutsideTheMenuIsDroppedAndAStackShortOfARecipeIsNotCompressed(@TempDir Path folder) throws Exception {
        ServerPlayer player = new TestWorld(folder).join("Crafter");
        InventoryHandler slots = new InventoryHandler(2, 1);
        player.f_36096_ = new StorageContainerMenuBase(null, 1, slots);
        // GRIDS and RECIPES are static maps on CompressMessage, keyed by menu class and by input
        // item respectively.
        CompressMessage.GRIDS.put(StorageContainerMenuBase.class, (crafter, menu) -> 9);
        Item nugget = new Item(new Item.Properties());
        Item ingot = new Item(new Item.Properties());
        CompressMessage.RECIPES.put(nugget, new CompressMessage.Recipe(9, new ItemStack(ingot)));
        slots.setStackInSlot(0, new ItemStack(nugget, 3));
        slots.setStackInSlot(1, new ItemStack(nugget, 10));

        // Indexes 2 and -1 fall outside the two slots, so neither message may touch the inventory.
        CompressMessage.handle(player, new CompressMessage(2, false, false));
        CompressMessage.handle(player, new CompressMessage(-1, false, false));
        // Slot 0 holds 3, fewer than the recipe's 9, so it must still read 3 and nothing may
        // appear at index 0.
        CompressMessage.handle(player, new CompressMessage(0, false, false));
        assertEquals(3, slots.getStackInSlot(0).m_41613_());
        assertEquals(0, player.m_150109_().m_8020_(0).m_41613_());

        // Slot 1 holds 10: one batch of 9 leaves 1, and the output item is expected at index 0.
        CompressMessage.handle(player, new CompressMessage(1, false, false));
        assertEquals(1, slots.getStackInSlot(1).m_41613_());
        assertEquals(ingot, player.m_150109_().m_8020_(0).m_41720_());
    }
}
