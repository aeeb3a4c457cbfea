// Stand-in for Refined Storage's com.refinedmods.refinedstorage.util.StackUtils: writes a stored item stack to a disk tag.
package com.refinedmods.refinedstorage.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class StackUtils {
    private StackUtils() {
    }

    // Item id, count and tag, plus the capability data the stack's full save carries under "ForgeCaps".
    public static CompoundTag serializeStackToNbt(ItemStack stack) {
        CompoundTag itemTag = new CompoundTag();
        itemTag.m_128359_("Id", String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
        itemTag.m_128405_("Count", stack.m_41613_());
        if (stack.m_41782_()) {
            itemTag.m_128365_("NBT", stack.m_41783_().m_6426_());
        }
        CompoundTag saved = stack.save(new CompoundTag());
        if (saved.m_128441_("ForgeCaps")) {
            itemTag.m_128365_("Caps", saved.m_128423_("ForgeCaps"));
        }
        return itemTag;
    }
}
