// Stand-in for Storage Drawers' com.jaquadro.minecraft.storagedrawers.block.tile.TileEntityDrawers: drawers of one item type each, up to a capacity, offered as an item repository.
package com.jaquadro.minecraft.storagedrawers.block.tile;

import com.jaquadro.minecraft.storagedrawers.api.capabilities.IItemRepository;
import com.jaquadro.minecraft.storagedrawers.api.storage.attribute.IProtectable;
import com.jaquadro.minecraft.storagedrawers.capabilities.CapabilityItemRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class TileEntityDrawers extends BlockEntity implements IProtectable {
    private final ItemStack[] types;
    private final int[] counts;
    /**
     * One flat item count per drawer here; Storage Drawers scales a drawer's capacity by the
     * item's max stack size and its upgrades.
     */
    private final int capacity;
    private final IItemRepository repository = new Repository();
    private final LazyOptional<IItemRepository> repositoryCap = LazyOptional.of(() -> this.repository);
    @Nullable
    private UUID owner;

    public TileEntityDrawers(BlockEntityType<?> type, BlockPos pos, BlockState state, int drawers, int capacity) {
        super(type, pos, state);
        this.types = new ItemStack[drawers];
        Arrays.fill(this.types, ItemStack.f_41583_);
        this.counts = new int[drawers];
        this.capacity = capacity;
    }

    @Nullable
    @Override
    public UUID getOwner() {
        return this.owner;
    }

    public void setOwner(@Nullable UUID owner) {
        this.owner = owner;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (cap != null && cap == CapabilityItemRepository.ITEM_REPOSITORY_CAPABILITY) {
            return this.repositoryCap.cast();
        }
        return super.getCapability(cap, side);
    }

    private boolean holds(int drawer, ItemStack stack) {
        ItemStack type = this.types[drawer];
        return !type.m_41619_() && type.m_41720_() == stack.m_41720_()
            && Objects.equals(type.m_41783_(), stack.m_41783_());
    }

    private final class Repository implements IItemRepository {
        @Override
        public List<ItemRecord> getAllItems() {
            List<ItemRecord> records = new ArrayList<>();
            for (int i = 0; i < types.length; i++) {
                if (counts[i] > 0) {
                    records.add(new ItemRecord(types[i].m_41777_(), counts[i]));
                }
            }
            return records;
        }

        @Override
        public ItemStack insertItem(ItemStack stack, boolean simulate) {
            if (stack.m_41619_()) {
                return ItemStack.f_41583_;
            }
            int remaining = stack.m_41613_();
            // First the drawers already holding this type, then empty ones.
            for (int pass = 0; pass < 2 && remaining > 0; pass++) {
                for (int i = 0; i < types.length && remaining > 0; i++) {
                    if (pass == 0 ? !holds(i, stack) : counts[i] > 0) {
                        continue;
                    }
                    int moved = Math.min(remaining, capacity - counts[i]);
                    if (moved > 0 && !simulate) {
                        if (counts[i] == 0) {
                            types[i] = stack.m_41777_();
                            types[i].m_41764_(1);
                        }
                        counts[i] += moved;
                    }
                    remaining -= moved;
                }
            }
            if (remaining == 0) {
                return ItemStack.f_41583_;
            }
            ItemStack rest = stack.m_41777_();
            rest.m_41764_(remaining);
            return rest;
        }

        @Override
        public ItemStack extractItem(ItemStack stack, int amount, boolean simulate) {
            int taken = 0;
            for (int i = 0; i < types.length && taken < amount; i++) {
                if (!holds(i, stack)) {
                    continue;
                }
                int moved = Math.min(amount - taken, counts[i]);
                if (!simulate) {
                    counts[i] -= moved;
                    if (counts[i] == 0) {
                        // An emptied drawer forgets its type here; Storage Drawers keeps the type
                        // while the drawer is locked, and this stub has no locking.
                        types[i] = ItemStack.f_41583_;
                    }
                }
                taken += moved;
            }
            if (taken == 0) {
                return ItemStack.f_41583_;
            }
            ItemStack out = stack.m_41777_();
            out.m_41764_(taken);
            return out;
        }
    }
}
