// Stand-in for AE2's appeng.api.stacks.AEItemKey: an item type (item and tag) used as a storage key.
package appeng.api.stacks;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AEItemKey extends AEKey {
    private final ItemStack prototype;

    private AEItemKey(ItemStack prototype) {
        this.prototype = prototype;
    }

    public static AEItemKey of(Item item) {
        return new AEItemKey(new ItemStack(item));
    }

    @Nullable
    public static AEItemKey of(ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }
        ItemStack prototype = stack.m_41777_();
        prototype.m_41764_(1);
        return new AEItemKey(prototype);
    }

    public Item getItem() {
        return this.prototype.m_41720_();
    }

    public ItemStack toStack() {
        return this.prototype.m_41777_();
    }

    @Override
    public ItemStack wrapForDisplayOrFilter() {
        return this.prototype.m_41777_();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AEItemKey other && getItem() == other.getItem()
            && Objects.equals(this.prototype.m_41783_(), other.prototype.m_41783_());
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(getItem()) + Objects.hashCode(this.prototype.m_41783_());
    }

    @Override
    public String toString() {
        return "AEItemKey[" + getItem() + (this.prototype.m_41782_() ? this.prototype.m_41783_() : "") + "]";
    }
}
