// Stand-in for Sophisticated Storage's net.p3pp3rf1y.sophisticatedstorage.upgrades.compression.CompressionInventoryPart: a line of slots holding an item and its compressed forms.
package net.p3pp3rf1y.sophisticatedstorage.upgrades.compression;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

public class CompressionInventoryPart {
    private static final Map<Item, Item> COMPRESSED_FORMS = new HashMap<>();
    private final InventoryHandler parent;

    public CompressionInventoryPart(InventoryHandler parent) {
        this.parent = parent;
    }

    public static void addCompressedForm(Item item, Item compressed) {
        COMPRESSED_FORMS.put(item, compressed);
    }

    // Slot i holds the i-th compressed form of item; its limit is the count of limitStacks' stack for
    // that slot, or -1 (unset) when there is none. Slots past the last form are not accessible.
    public Map<Integer, SlotDefinition> getSlotDefinitions(Item item, int slotsOnLine, Map<Integer, ItemStack> limitStacks) {
        Map<Integer, SlotDefinition> definitions = new LinkedHashMap<>();
        Item current = item;
        for (int slot = 0; slot < slotsOnLine; slot++) {
            ItemStack limitStack = limitStacks.get(slot);
            definitions.put(slot, current == null ? new SlotDefinition(null, 0, false)
                    : new SlotDefinition(current, limitStack == null ? -1 : limitStack.m_41613_(), true));
            current = current == null ? null : COMPRESSED_FORMS.get(current);
        }
        return definitions;
    }

    private static class SlotDefinition {
        private final Item item;
        private int slotLimit;
        private final boolean accessible;

        private SlotDefinition(Item item, int slotLimit, boolean accessible) {
            this.item = item;
            this.slotLimit = slotLimit;
            this.accessible = accessible;
        }
    }
}
