// Stand-in for Refined Storage's com.refinedmods.refinedstorage.item.WrenchItem: the wrench; on its own it lets a use pass on.
package com.refinedmods.refinedstorage.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public class WrenchItem extends Item {
    public WrenchItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        return InteractionResult.PASS;
    }
}
