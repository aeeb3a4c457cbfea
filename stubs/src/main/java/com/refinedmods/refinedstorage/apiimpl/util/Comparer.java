// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.util.Comparer: same item, and same tag / count when the flags ask.
package com.refinedmods.refinedstorage.apiimpl.util;

import com.refinedmods.refinedstorage.api.util.IComparer;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class Comparer implements IComparer {
    @Override
    public boolean isEqual(ItemStack left, ItemStack right, int flags) {
        if (left == right || (left.m_41619_() && right.m_41619_())) {
            return true;
        }
        if (left.m_41619_() || right.m_41619_() || left.m_41720_() != right.m_41720_()) {
            return false;
        }
        if ((flags & COMPARE_NBT) != 0 && !Objects.equals(tagOf(left), tagOf(right))) {
            return false;
        }
        return (flags & COMPARE_QUANTITY) == 0 || left.m_41613_() == right.m_41613_();
    }

    // An empty tag counts as no tag.
    private static CompoundTag tagOf(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null || tag.m_128456_() ? null : tag;
    }
}
