// Stand-in for Minecraft's net.minecraft.world.ContainerHelper: saves and loads a stack list as an "Items" list with slot numbers.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public final class ContainerHelper {
    private ContainerHelper() {}

    public static ItemStack m_18969_(List<ItemStack> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).m_41619_() && amount > 0 ? stacks.get(slot).m_41620_(amount) : ItemStack.f_41583_;
    }

    public static CompoundTag m_18976_(CompoundTag tag, NonNullList<ItemStack> stacks, boolean alwaysPutTag) {
        ListTag list = new ListTag();
        for (int slot = 0; slot < stacks.size(); slot++) {
            ItemStack stack = stacks.get(slot);
            if (!stack.m_41619_()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128344_("Slot", (byte) slot);
                stack.m_41739_(entry);
                list.add(entry);
            }
        }
        if (!list.isEmpty() || alwaysPutTag) {
            tag.m_128365_("Items", list);
        }
        return tag;
    }

    public static void m_18980_(CompoundTag tag, NonNullList<ItemStack> stacks) {
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.m_128451_("Slot") & 255;
            if (slot < stacks.size()) {
                stacks.set(slot, ItemStack.m_41712_(entry));
            }
        }
    }
}
