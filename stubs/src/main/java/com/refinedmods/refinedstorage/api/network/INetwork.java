// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.network.INetwork: a controller's network of nodes and storages.
package com.refinedmods.refinedstorage.api.network;

import com.refinedmods.refinedstorage.api.autocrafting.ICraftingManager;
import com.refinedmods.refinedstorage.api.network.security.ISecurityManager;
import com.refinedmods.refinedstorage.api.storage.IStorage;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCache;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.api.util.IComparer;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/**
 * Declares no fluid insertion or extraction, unlike Refined Storage's INetwork, which declares
 * both as well as further members.
 */
public interface INetwork {
    boolean canRun();

    void update();

    int getEnergyUsage();

    INetworkNodeGraph getNodeGraph();

    ISecurityManager getSecurityManager();

    ICraftingManager getCraftingManager();

    IStorageCache<ItemStack> getItemStorageCache();

    IStorageCache<FluidStack> getFluidStorageCache();

    ItemStack insertItem(ItemStack stack, int size, Action action);

    ItemStack extractItem(ItemStack stack, int size, int flags, Action action, Predicate<IStorage<ItemStack>> filter);

    default ItemStack extractItem(ItemStack stack, int size, int flags, Action action) {
        return extractItem(stack, size, flags, action, storage -> true);
    }

    default ItemStack extractItem(ItemStack stack, int size, Action action) {
        return extractItem(stack, size, IComparer.COMPARE_NBT, action);
    }
}
