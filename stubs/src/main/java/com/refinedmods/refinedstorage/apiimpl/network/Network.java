// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.network.Network: a controller's network holding items in its storages.
package com.refinedmods.refinedstorage.apiimpl.network;

import com.refinedmods.refinedstorage.api.autocrafting.ICraftingManager;
import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.INetworkNodeGraph;
import com.refinedmods.refinedstorage.api.network.INetworkNodeGraphEntry;
import com.refinedmods.refinedstorage.api.network.security.ISecurityManager;
import com.refinedmods.refinedstorage.api.storage.AccessType;
import com.refinedmods.refinedstorage.api.storage.IStorage;
import com.refinedmods.refinedstorage.api.storage.StorageType;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCache;
import com.refinedmods.refinedstorage.api.storage.externalstorage.IExternalStorage;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.autocrafting.CraftingManager;
import com.refinedmods.refinedstorage.apiimpl.network.security.SecurityManager;
import com.refinedmods.refinedstorage.apiimpl.storage.cache.FluidStorageCache;
import com.refinedmods.refinedstorage.apiimpl.storage.cache.ItemStorageCache;
import com.refinedmods.refinedstorage.apiimpl.storage.tracker.FluidStorageTracker;
import com.refinedmods.refinedstorage.apiimpl.storage.tracker.ItemStorageTracker;
import com.refinedmods.refinedstorage.blockentity.config.RedstoneMode;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * This network keeps no energy, so it can run whenever its position is loaded and its redstone
 * mode allows; Refined Storage's network also needs enough stored energy to cover its usage before
 * it runs.
 */
public class Network implements INetwork {
    private final Level level;
    private final BlockPos pos;
    private final INetworkNodeGraph nodeGraph;
    private final IStorageCache<ItemStack> itemStorage;
    private final IStorageCache<FluidStack> fluidStorage;
    private final ICraftingManager craftingManager;
    private final SecurityManager securityManager = new SecurityManager();

    private boolean amILoaded;
    private boolean couldRun;
    private int ticks;
    private boolean redstonePowered;
    private RedstoneMode redstoneMode = RedstoneMode.IGNORE;
    private int energyUsage;

    private UUID itemStorageTrackerId;
    private UUID fluidStorageTrackerId;
    private ItemStorageTracker itemStorageTracker;
    private FluidStorageTracker fluidStorageTracker;

    public Network(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
        this.nodeGraph = new NetworkNodeGraph(this);
        this.itemStorage = new ItemStorageCache(this);
        this.fluidStorage = new FluidStorageCache(this);
        this.craftingManager = new CraftingManager(this);
    }

    // Ticked by the controller: checks loading and redstone, recounts energy, and rescans the graph when it starts or stops running.
    @Override
    public void update() {
        if (level.m_5776_()) {
            return;
        }
        if (ticks == 0) {
            redstonePowered = level.m_46753_(pos);
        }
        ++ticks;
        amILoaded = level.m_46749_(pos);
        updateEnergyUsage();
        if (canRun()) {
            craftingManager.update();
        }
        boolean canRun = canRun();
        if (canRun != couldRun) {
            couldRun = canRun;
            nodeGraph.invalidate(Action.PERFORM, level, pos);
        }
    }

    public void updateEnergyUsage() {
        int usage = 0;
        for (INetworkNodeGraphEntry entry : nodeGraph.getAll()) {
            usage += entry.getNode().getEnergyUsage();
        }
        energyUsage = usage;
    }

    @Override
    public int getEnergyUsage() {
        return energyUsage;
    }

    @Override
    public boolean canRun() {
        return amILoaded && redstoneMode.isEnabled(redstonePowered);
    }

    public void setRedstonePowered(boolean redstonePowered) {
        this.redstonePowered = redstonePowered;
    }

    public void setRedstoneMode(RedstoneMode redstoneMode) {
        this.redstoneMode = redstoneMode;
    }

    @Override
    public INetworkNodeGraph getNodeGraph() {
        return nodeGraph;
    }

    @Override
    public ISecurityManager getSecurityManager() {
        return securityManager;
    }

    @Override
    public ICraftingManager getCraftingManager() {
        return craftingManager;
    }

    @Override
    public IStorageCache<ItemStack> getItemStorageCache() {
        return itemStorage;
    }

    @Override
    public IStorageCache<FluidStack> getFluidStorageCache() {
        return fluidStorage;
    }

    // Fills the storages in order; what external storages took is reported by their own update, the rest is added to the cache.
    @Override
    public ItemStack insertItem(ItemStack stack, int size, Action action) {
        if (stack.m_41619_() || size <= 0) {
            return stack;
        }
        int remaining = size;
        int insertedExternally = 0;
        for (IStorage<ItemStack> storage : itemStorage.getStorages()) {
            if (storage.getAccessType() == AccessType.EXTRACT) {
                continue;
            }
            ItemStack notInserted = storage.insert(stack, remaining, action);
            int inserted = remaining - (notInserted.m_41619_() ? 0 : notInserted.m_41613_());
            if (inserted > 0 && storage instanceof IExternalStorage<ItemStack> external && action == Action.PERFORM) {
                external.update(this);
                insertedExternally += inserted;
            }
            remaining -= inserted;
            if (remaining == 0) {
                break;
            }
        }
        int insertedHere = size - remaining - insertedExternally;
        if (action == Action.PERFORM && insertedHere > 0) {
            itemStorage.add(stack, insertedHere, false);
        }
        return remaining == 0 ? ItemStack.f_41583_ : ItemHandlerHelper.copyStackWithSize(stack, remaining);
    }

    // Takes from each storage the filter allows in turn, every match under the flags counting, until the amount is reached.
    @Override
    public ItemStack extractItem(ItemStack stack, int size, int flags, Action action, Predicate<IStorage<ItemStack>> filter) {
        int received = 0;
        int extractedExternally = 0;
        ItemStack result = ItemStack.f_41583_;
        for (IStorage<ItemStack> storage : itemStorage.getStorages()) {
            if (!filter.test(storage) || storage.getAccessType() == AccessType.INSERT) {
                continue;
            }
            ItemStack took = storage.extract(stack, size - received, flags, action);
            if (took.m_41619_()) {
                continue;
            }
            if (storage instanceof IExternalStorage<ItemStack> external && action == Action.PERFORM) {
                external.update(this);
                extractedExternally += took.m_41613_();
            }
            if (result.m_41619_()) {
                result = took;
            } else {
                result.m_41769_(took.m_41613_());
            }
            received += took.m_41613_();
            if (received == size) {
                break;
            }
        }
        if (action == Action.PERFORM && result.m_41613_() - extractedExternally > 0) {
            itemStorage.remove(result, result.m_41613_() - extractedExternally, false);
        }
        return result;
    }

    public ItemStorageTracker getItemStorageTracker() {
        if (itemStorageTracker == null) {
            if (itemStorageTrackerId == null) {
                itemStorageTrackerId = UUID.randomUUID();
            }
            itemStorageTracker = (ItemStorageTracker) API.instance().getStorageTrackerManager((ServerLevel) level).getOrCreate(itemStorageTrackerId, StorageType.ITEM);
        }
        return itemStorageTracker;
    }

    public FluidStorageTracker getFluidStorageTracker() {
        if (fluidStorageTracker == null) {
            if (fluidStorageTrackerId == null) {
                fluidStorageTrackerId = UUID.randomUUID();
            }
            fluidStorageTracker = (FluidStorageTracker) API.instance().getStorageTrackerManager((ServerLevel) level).getOrCreate(fluidStorageTrackerId, StorageType.FLUID);
        }
        return fluidStorageTracker;
    }

    public CompoundTag writeToNbt(CompoundTag tag) {
        if (itemStorageTrackerId != null) {
            tag.m_128362_("ItemStorageTrackerId", itemStorageTrackerId);
        }
        if (fluidStorageTrackerId != null) {
            tag.m_128362_("FluidStorageTrackerId", fluidStorageTrackerId);
        }
        tag.m_128359_("RedstoneMode", redstoneMode.name());
        return tag;
    }

    public void readFromNbt(CompoundTag tag) {
        if (tag.m_128403_("ItemStorageTrackerId")) {
            itemStorageTrackerId = tag.m_128342_("ItemStorageTrackerId");
        }
        if (tag.m_128403_("FluidStorageTrackerId")) {
            fluidStorageTrackerId = tag.m_128342_("FluidStorageTrackerId");
        }
        if (tag.m_128441_("RedstoneMode")) {
            redstoneMode = RedstoneMode.valueOf(tag.m_128461_("RedstoneMode"));
        }
    }
}
