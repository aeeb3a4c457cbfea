// Stand-in for Sophisticated Core's net.p3pp3rf1y.sophisticatedcore.inventory.ItemStackKey: an item and tag as a map key.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public final class ItemStackKey {
    private final ItemStack stack;

    public ItemStackKey(ItemStack stack) {
        this.stack = stack.m_41777_();
        this.stack.m_41764_(1);
    }

    public ItemStack getStack() {
        return stack;
    }

    static boolean canStack(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41783_(), b.m_41783_());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStackKey other && canStack(stack, other.stack);
    }

    @Override
    public int hashCode() {
        return Objects.hash(stack.m_41720_(), stack.m_41783_());
    }
}
