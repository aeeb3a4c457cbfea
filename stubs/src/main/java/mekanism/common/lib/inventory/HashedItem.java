// Stand-in for Mekanism's mekanism.common.lib.inventory.HashedItem: an item type (item and tag) usable as a map key.
package mekanism.common.lib.inventory;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public final class HashedItem {
    private final ItemStack stack;

    private HashedItem(ItemStack stack) {
        this.stack = stack;
    }

    public static HashedItem create(ItemStack stack) {
        ItemStack type = stack.m_41777_();
        type.m_41764_(1);
        return new HashedItem(type);
    }

    /** The one-count stack of this type; do not modify. */
    public ItemStack getStack() {
        return this.stack;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HashedItem other && this.stack.m_41720_() == other.stack.m_41720_()
            && Objects.equals(this.stack.m_41783_(), other.stack.m_41783_());
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(this.stack.m_41720_()) + Objects.hashCode(this.stack.m_41783_());
    }
}
