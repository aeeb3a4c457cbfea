// Stand-in for AE2's appeng.menu.me.common.MEStorageMenu: a terminal menu sending the storage's contents to its client on each broadcast.
package appeng.menu.me.common;

import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.menu.AEBaseMenu;
import appeng.menu.ToolboxMenu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

public class MEStorageMenu extends AEBaseMenu {
    private final ToolboxMenu toolboxMenu = new ToolboxMenu();
    private final MEStorage storage;
    private KeyCounter clientInventory = new KeyCounter();
    private int inventoryUpdates;

    public MEStorageMenu(MenuType<?> menuType, int id, Inventory playerInventory, MEStorage storage) {
        super(menuType, id, playerInventory, storage);
        this.storage = storage;
    }

    @Override
    public void m_38946_() {
        broadcastChanges();
    }

    public void broadcastChanges() {
        this.toolboxMenu.tick();
        if (isServerSide()) {
            KeyCounter contents = new KeyCounter();
            this.storage.getAvailableStacks(contents);
            // The whole storage is snapshotted on each server broadcast; AE2 sends the client only
            // changed entries.
            this.clientInventory = contents;
            this.inventoryUpdates++;
        }
        super.m_38946_();
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always valid here; AE2's menu checks that its host can still be reached.
        return true;
    }

    public ToolboxMenu getToolbox() {
        return this.toolboxMenu;
    }

    /** What the client was last sent. */
    public KeyCounter getClientInventory() {
        return this.clientInventory;
    }

    public int getInventoryUpdates() {
        return this.inventoryUpdates;
    }
}
