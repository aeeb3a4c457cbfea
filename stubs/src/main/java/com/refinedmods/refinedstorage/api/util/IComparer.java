// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.util.IComparer: compares stacks by item, tag and count flags.
package com.refinedmods.refinedstorage.api.util;

import net.minecraft.world.item.ItemStack;

public interface IComparer {
    int COMPARE_NBT = 1;
    int COMPARE_QUANTITY = 2;

    boolean isEqual(ItemStack left, ItemStack right, int flags);

    default boolean isEqual(ItemStack left, ItemStack right) {
        return isEqual(left, right, COMPARE_NBT | COMPARE_QUANTITY);
    }

    default boolean isEqualNoQuantity(ItemStack left, ItemStack right) {
        return isEqual(left, right, COMPARE_NBT);
    }
}
