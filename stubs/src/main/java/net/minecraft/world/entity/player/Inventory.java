// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: 36 main slots, 4 armour and an off-hand slot.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    @Override
    public boolean m_7983_() {
        return compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::m_41619_));
    }

    private NonNullList<ItemStack> compartment(int[] slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot[0] < list.size()) {
                return list;
            }
            slot[0] -= list.size();
        }
        return null;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        int[] index = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(index);
        return list == null ? ItemStack.f_41583_ : list.get(index[0]);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        int[] index = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(index);
        if (list != null) {
            list.set(index[0], stack);
        }
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        return stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41620_(amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    /**
     * Fills matching part-filled main slots in index order, then empty ones; the game's add tries
     * the selected slot and off-hand first and treats damaged items and creative mode apart.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack target = f_35974_.get(i);
            if (!target.m_41619_() && ItemStack.m_150942_(target, stack) && target.m_41613_() < target.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), target.m_41741_() - target.m_41613_());
                target.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
            }
        }
        return stack.m_41619_();
    }

    /**
     * A no-op; the game's Inventory counts changes.
     */
    @Override
    public void m_6596_() {
    }

    /**
     * Always true; the game's Inventory refuses a removed owner or a player over 8 blocks off.
     */
    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        compartments.forEach(NonNullList::clear);
    }
}
