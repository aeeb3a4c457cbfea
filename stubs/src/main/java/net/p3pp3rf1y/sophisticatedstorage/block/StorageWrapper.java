// Stand-in for Sophisticated Storage's net.p3pp3rf1y.sophisticatedstorage.block.StorageWrapper: a storage's inventory and upgrade handlers.
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraft.nbt.CompoundTag;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

public class StorageWrapper {
    private final InventoryHandler inventoryHandler;
    private final InventoryHandler upgradeHandler;

    public StorageWrapper(int inventorySlots, int stackSizeMultiplier, int upgradeSlots) {
        this.inventoryHandler = new InventoryHandler(inventorySlots, stackSizeMultiplier);
        this.upgradeHandler = new InventoryHandler(upgradeSlots, 1);
    }

    public InventoryHandler getInventoryHandler() {
        return inventoryHandler;
    }

    public InventoryHandler getUpgradeHandler() {
        return upgradeHandler;
    }

    /**
     * Saves only the two handlers, while the real wrapper also saves its settings.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("inventory", inventoryHandler.serializeNBT());
        tag.m_128365_("upgrades", upgradeHandler.serializeNBT());
        return tag;
    }

    public void load(CompoundTag tag) {
        inventoryHandler.deserializeNBT(tag.m_128469_("inventory"));
        upgradeHandler.deserializeNBT(tag.m_128469_("upgrades"));
    }
}
