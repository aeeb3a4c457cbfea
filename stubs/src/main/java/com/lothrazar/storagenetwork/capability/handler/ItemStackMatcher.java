// Stand-in for Simple Storage Network's com.lothrazar.storagenetwork.capability.handler.ItemStackMatcher: matches stacks by item, and by tag when asked (ore matching is not modelled).
package com.lothrazar.storagenetwork.capability.handler;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public class ItemStackMatcher {
    private final ItemStack stack;
    private final boolean nbt;

    public ItemStackMatcher(ItemStack stack, boolean ore, boolean nbt) {
        this.stack = stack;
        this.nbt = nbt;
    }

    public boolean match(ItemStack other) {
        return !other.m_41619_() && other.m_41720_() == this.stack.m_41720_()
            && (!this.nbt || Objects.equals(other.m_41783_(), this.stack.m_41783_()));
    }
}
