// Stand-in for Sophisticated Core's net.p3pp3rf1y.sophisticatedcore.util.InventorySorter: merges a handler's stacks, sorts them and lays them out again.
package net.p3pp3rf1y.sophisticatedcore.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.inventory.ItemStackKey;

public final class InventorySorter {
    public static final Comparator<Map.Entry<ItemStackKey, Integer>> BY_NAME =
            Comparator.comparing(e -> String.valueOf(e.getKey().getStack().m_41720_().getRegistryName()));

    private InventorySorter() {}

    public static void sortHandler(InventoryHandler handler, Comparator<Map.Entry<ItemStackKey, Integer>> comparator, Set<Integer> noSortSlots) {
        Map<ItemStackKey, Integer> counts = new LinkedHashMap<>();
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (!noSortSlots.contains(slot) && !stack.m_41619_()) {
                counts.merge(new ItemStackKey(stack), stack.m_41613_(), Integer::sum);
            }
        }
        List<Map.Entry<ItemStackKey, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort(comparator);

        int slot = 0;
        for (Map.Entry<ItemStackKey, Integer> entry : sorted) {
            int remaining = entry.getValue();
            while (remaining > 0 && slot < handler.getSlots()) {
                if (!noSortSlots.contains(slot)) {
                    ItemStack placed = entry.getKey().getStack().m_41777_();
                    placed.m_41764_(Math.min(remaining, handler.getBaseStackLimit(placed)));
                    remaining -= placed.m_41613_();
                    handler.setStackInSlot(slot, placed);
                }
                slot++;
            }
        }
        for (; slot < handler.getSlots(); slot++) {
            if (!noSortSlots.contains(slot)) {
                handler.setStackInSlot(slot, ItemStack.f_41583_);
            }
        }
    }
}
