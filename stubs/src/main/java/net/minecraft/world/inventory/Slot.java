// Stand-in for Minecraft's net.minecraft.world.inventory.Slot: one container slot shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public int f_40219_;
    public final Container f_40218_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_6654_() {
        f_40218_.m_6596_();
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public int m_6641_() {
        return f_40218_.m_6893_();
    }

    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    public ItemStack m_6201_(int amount) {
        return f_40218_.m_7407_(slot, amount);
    }

    public void m_142406_(Player player, ItemStack stack) {
        m_6654_();
    }

    /**
     * Minecraft also refuses the take when the slot disallows modification and decrement is below
     * the stored count; this stub has no such check.
     */
    public ItemStack m_150647_(int amount, int decrement, Player player) {
        if (!m_8010_(player)) {
            return ItemStack.f_41583_;
        }
        amount = Math.min(amount, decrement);
        ItemStack taken = m_6201_(amount);
        if (!taken.m_41619_() && m_7993_().m_41619_()) {
            m_5852_(ItemStack.f_41583_);
        }
        if (!taken.m_41619_()) {
            m_142406_(player, taken);
        }
        return taken;
    }

    public ItemStack m_150656_(ItemStack stack, int increment) {
        if (!stack.m_41619_() && m_5857_(stack)) {
            ItemStack current = m_7993_();
            int amount = Math.min(Math.min(increment, stack.m_41613_()), m_5866_(stack) - current.m_41613_());
            if (current.m_41619_()) {
                m_5852_(stack.m_41620_(amount));
            } else if (ItemStack.m_150942_(current, stack)) {
                stack.m_41774_(amount);
                current.m_41769_(amount);
                m_5852_(current);
            }
        }
        return stack;
    }
}
