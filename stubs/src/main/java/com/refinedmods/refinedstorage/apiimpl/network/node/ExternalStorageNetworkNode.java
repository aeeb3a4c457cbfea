// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.network.node.ExternalStorageNetworkNode: offers the item handler of the block it faces, polled every tick.
package com.refinedmods.refinedstorage.apiimpl.network.node;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.storage.IStorage;
import com.refinedmods.refinedstorage.api.storage.IStorageProvider;
import com.refinedmods.refinedstorage.api.storage.externalstorage.IExternalStorage;
import com.refinedmods.refinedstorage.apiimpl.storage.externalstorage.ItemExternalStorage;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class ExternalStorageNetworkNode extends NetworkNode implements IStorageProvider {
    private final Direction direction;
    private final List<IExternalStorage<ItemStack>> itemStorages = new ArrayList<>();
    private int networkTicks;

    public ExternalStorageNetworkNode(Level level, BlockPos pos, Direction direction) {
        super(level, pos);
        this.direction = direction;
    }

    @Override
    public int getEnergyUsage() {
        return 6;
    }

    @Override
    public void onConnected(INetwork network) {
        super.onConnected(network);
        updateStorage();
    }

    @Override
    public void onDisconnected(INetwork network) {
        super.onDisconnected(network);
        itemStorages.clear();
    }

    // Each tick, every external storage reports the changes in the faced block to the network.
    @Override
    public void update() {
        if (network == null) {
            return;
        }
        ++networkTicks;
        for (IExternalStorage<ItemStack> storage : itemStorages) {
            storage.update(network);
        }
    }

    public void updateStorage() {
        // Only an item handler is picked up; Refined Storage's external storage also wraps a fluid
        // handler on the faced block.
        itemStorages.clear();
        if (facingHandler() != null) {
            itemStorages.add(new ItemExternalStorage(this::facingHandler));
        }
    }

    @Nullable
    private IItemHandler facingHandler() {
        BlockEntity facing = level.m_7702_(pos.m_142300_(direction));
        if (facing == null) {
            return null;
        }
        return facing.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, direction.m_122424_()).resolve().orElse(null);
    }

    @Override
    public void addItemStorages(List<IStorage<ItemStack>> storages) {
        storages.addAll(itemStorages);
    }
}
