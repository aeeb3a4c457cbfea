// Stand-in for Sophisticated Core's net.p3pp3rf1y.sophisticatedcore.common.gui.StorageInventorySlot: a menu slot over one InventoryHandler slot.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

public class StorageInventorySlot extends Slot {
    private final InventoryHandler handler;
    private final int handlerSlot;

    public StorageInventorySlot(InventoryHandler handler, int handlerSlot, int x, int y) {
        super((Container) null, handlerSlot, x, y);
        this.handler = handler;
        this.handlerSlot = handlerSlot;
    }

    @Override
    public ItemStack m_7993_() {
        return handler.getStackInSlot(handlerSlot);
    }

    @Override
    public void m_5852_(ItemStack stack) {
        handler.setStackInSlot(handlerSlot, stack);
    }

    /**
     * Does nothing here because the slot has no container, whereas vanilla Slot's version calls
     * its container's setChanged.
     */
    @Override
    public void m_6654_() {
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return handler.isItemValid(handlerSlot, stack);
    }

    @Override
    public int m_6641_() {
        return handler.getSlotLimit(handlerSlot);
    }

    @Override
    public int m_5866_(ItemStack stack) {
        return handler.getBaseStackLimit(stack);
    }

    @Override
    public ItemStack m_6201_(int amount) {
        return handler.extractItem(handlerSlot, amount, false);
    }
}
