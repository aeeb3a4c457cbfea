// Stand-in for Sophisticated Storage's net.p3pp3rf1y.sophisticatedstorage.common.CommonEventHandler: refuses to break a storage that would spill too many item entities (an instance's onBlockBreak listens on the Forge bus).
package net.p3pp3rf1y.sophisticatedstorage.common;

import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageWrapper;

public class CommonEventHandler {
    public static final int TOO_MANY_ITEM_ENTITY_DROPS = 16;

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        Object world = event.getWorld();
        if (!(world instanceof Level level) || !(level.m_7702_(event.getPos()) instanceof StorageBlockEntity storage)
                || !storage.shouldDropContents()) {
            return;
        }
        StorageWrapper wrapper = storage.getStorageWrapper();
        int drops = itemEntityDrops(wrapper.getInventoryHandler()) + itemEntityDrops(wrapper.getUpgradeHandler());
        if (drops > TOO_MANY_ITEM_ENTITY_DROPS) {
            event.setCanceled(true);
            event.getPlayer().m_5661_(new TranslatableComponent("gui.sophisticatedstorage.status.too_many_item_entity_drops", drops), true);
        }
    }

    private static int itemEntityDrops(InventoryHandler handler) {
        int drops = 0;
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (!stack.m_41619_()) {
                drops += (stack.m_41613_() + stack.m_41741_() - 1) / stack.m_41741_();
            }
        }
        return drops;
    }
}
