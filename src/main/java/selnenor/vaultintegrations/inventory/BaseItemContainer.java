/*
 * Fixed-size item storage owned by a block entity, implementing the vanilla Container interface
 * plus NBT save and load. Subclasses decide which items fit through isItemValid and cap stack size
 * through m_6893_; the base sends insertions through m_7013_, which rejects empty stacks and then
 * asks isItemValid. Changes that go through m_6596_ make the owning block entity send updates, and
 * player access checks are delegated to it too. serializeNBT stores only non-empty slots with
 * their index, and deserializeNBT empties every slot before putting those back.
 */
package selnenor.vaultintegrations.inventory;

import selnenor.vaultintegrations.block.entity.base.BaseBlockEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.INBTSerializable;

import org.jetbrains.annotations.NotNull;

public abstract class BaseItemContainer<T extends BaseBlockEntity> implements Container, INBTSerializable<CompoundTag> {

    private final T blockEntity;
    private final int size;
    protected final NonNullList<ItemStack> items;

    public BaseItemContainer(T blockEntity, int size) {
        this.blockEntity = blockEntity;
        this.size = size;
        // Every slot starts as the shared empty stack, and the list length stays fixed afterwards.
        this.items = NonNullList.m_122780_(this.size, ItemStack.f_41583_);
    }

    public abstract boolean isItemValid(ItemStack stack);

    public T getBlockEntity() { return this.blockEntity; }

    public int getSize() { return this.size; }

    @Override
    public boolean m_7013_(int slotIndex, ItemStack stack) {
        if (stack.m_41619_()) return false;
        return this.isItemValid(stack);
    }

    @Override
    public int m_6643_() { return this.getSize(); }

    @Override
    public boolean m_7983_() { return this.items.stream().allMatch(ItemStack::m_41619_); }

    @Override
    public @NotNull ItemStack m_8020_(int index) { return index >= 0 && index < this.items.size() ? this.items.get(index) : ItemStack.f_41583_; }

    @Override
    public @NotNull ItemStack m_7407_(int index, int count) {
        ItemStack removed = this.items.get(index);
        if (!removed.m_41619_()) {
            this.items.set(index, ItemStack.f_41583_);
        }

        this.m_6596_();
        return removed;
    }

    @Override
    public @NotNull ItemStack m_8016_(int index) {
        // The list has a fixed size, so the slot is emptied instead of removed
        ItemStack removed = this.items.get(index);
        this.items.set(index, ItemStack.f_41583_);
        return removed;
    }

    /**
     * Places a copy of the stack into the first empty slot that accepts it, splitting off at most
     * m_6893_ items, and returns what was left; the caller's own stack is not changed. Example:
     * with a cap of 1, adding 5 items puts 1 in the first free accepted slot and returns 4, or
     * returns all 5 if no slot takes it.
     */
    public ItemStack addItem(@NotNull ItemStack stack) {
        ItemStack toAdd = stack.m_41777_();

        for(int i = 0; i < this.getSize(); i++) {
            ItemStack stackInSlot = this.m_8020_(i);
            if (stackInSlot.m_41619_() && this.m_7013_(i, stack)) {
                ItemStack split = toAdd.m_41620_(this.m_6893_());
                this.m_6836_(i, split);
                return toAdd;
            }
        }

        return toAdd;
    }

    @Override
    public void m_6836_(int index, @NotNull ItemStack stack) {
        // An empty stack clears the slot; m_7013_ would refuse it.
        if (stack.m_41619_() || this.m_7013_(index, stack)) {
            // Splitting caps the stored stack at m_6893_ and takes those items out of the passed
            // stack, so the caller keeps any surplus.
            ItemStack newStack = stack.m_41620_(this.m_6893_());
            this.items.set(index, newStack);
            this.m_6596_();
        }
    }

    @Override
    public void m_6596_() { this.blockEntity.sendUpdates(); }

    @Override
    public boolean m_6542_(@NotNull Player player) { return this.blockEntity.stillValid(player); }

    public List<ItemStack> getStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        for (int slot = 0; slot < this.m_6643_(); slot++) {
            ItemStack stack = this.m_8020_(slot);
            if (!stack.m_41619_()) stacks.add(stack);
        }
        // Returns a read-only list of the non-empty stacks, without their slot positions.
        return Collections.unmodifiableList(stacks);
    }

    @Override
    public void m_6211_() {
        this.items.clear();
        this.m_6596_();
    }


    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();

        ListTag itemsTag = new ListTag();
        for (int i = 0; i < this.items.size(); i++) {
            ItemStack stack = this.items.get(i);

            if (stack.m_41619_()) continue;
            CompoundTag stackTag = new CompoundTag();
            stackTag.m_128405_("slot", i);
            stackTag.m_128365_("stack", stack.serializeNBT());
            itemsTag.add(stackTag);
        }
        tag.m_128365_("items", itemsTag);

        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // Clearing first makes any slot absent from the saved list end up empty.
        this.items.clear();
        // 10 is the compound tag type
        ListTag itemsTag = tag.m_128437_("items", 10);
        for (int i = 0; i < itemsTag.size(); i++) {
            CompoundTag stackTag = itemsTag.m_128728_(i);
            int slot = stackTag.m_128451_("slot");
            this.items.set(slot, ItemStack.m_41712_(stackTag.m_128469_("stack")));
        }
    }
}
