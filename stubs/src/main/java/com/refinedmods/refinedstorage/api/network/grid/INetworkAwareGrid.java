// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.network.grid.INetworkAwareGrid: a crafting grid on a network.
package com.refinedmods.refinedstorage.api.network.grid;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.util.IStackList;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

public interface INetworkAwareGrid {
    @Nullable
    INetwork getNetwork();

    boolean isGridActive();

    CraftingContainer getCraftingMatrix();

    Container getCraftingResult();

    // Crafts once, taking ingredients from availableItems (recorded in usedItems) before the matrix.
    void onCrafted(Player player, @Nullable IStackList<ItemStack> availableItems, @Nullable IStackList<ItemStack> usedItems);
}
