// Stand-in for Sophisticated Core's net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase: a menu over a storage's slots.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

/**
 * Builds slots only for the storage, nine per row, unlike the real menu, which also adds the
 * player's inventory slots.
 */
public class StorageContainerMenuBase extends AbstractContainerMenu {
    private final int storageSlots;

    public StorageContainerMenuBase(MenuType<?> menuType, int containerId, InventoryHandler storage) {
        super(menuType, containerId);
        this.storageSlots = storage.getSlots();
        for (int slot = 0; slot < storageSlots; slot++) {
            m_38897_(new StorageInventorySlot(storage, slot, 8 + slot % 9 * 18, 18 + slot / 9 * 18));
        }
    }

    public boolean isStorageInventorySlot(int slotIndex) {
        return slotIndex >= 0 && slotIndex < storageSlots;
    }

    // The plain click, hotbar swaps included, is the menu's default one.
    @Override
    protected void doClick(int slotId, int hotbarIndex, ClickType clickType, Player player) {
        super.doClick(slotId, hotbarIndex, clickType, player);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
