// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.network.grid.CraftingGridBehavior: crafting in a network grid, once or by shift-click.
package com.refinedmods.refinedstorage.apiimpl.network.grid;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.grid.INetworkAwareGrid;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.api.util.IComparer;
import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.api.util.StackListEntry;
import com.refinedmods.refinedstorage.apiimpl.API;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;

public class CraftingGridBehavior {
    // One craft: each matrix ingredient comes from availableItems while it holds one (recorded in usedItems), else from the matrix slot.
    public void onCrafted(INetworkAwareGrid grid, @Nullable IStackList<ItemStack> availableItems, @Nullable IStackList<ItemStack> usedItems) {
        CraftingContainer matrix = grid.getCraftingMatrix();
        for (int slot = 0; slot < matrix.m_6643_(); ++slot) {
            ItemStack ingredient = matrix.m_8020_(slot);
            // Remaining items of the recipe, such as emptied buckets, are not given back here, and
            // a slot is not refilled from the network when its last item is used; Refined
            // Storage's crafting grid does both.
            if (ingredient.m_41619_()) {
                continue;
            }
            if (availableItems != null && availableItems.getCount(ingredient, IComparer.COMPARE_NBT) > 0) {
                ItemStack one = ItemHandlerHelper.copyStackWithSize(ingredient, 1);
                availableItems.remove(one, 1);
                if (usedItems != null) {
                    usedItems.add(one);
                }
            } else {
                matrix.m_7407_(slot, 1);
            }
        }
    }

    // Crafts up to a stack of the result. The crafts are offered what the network holds of the ingredients; what they
    // used is extracted from the network afterwards. Results go to the player, then the network, then the ground.
    public void onCraftedShift(INetworkAwareGrid grid, Player player) {
        INetwork network = grid.getNetwork();
        boolean useNetwork = network != null && grid.isGridActive();
        ItemStack crafted = grid.getCraftingResult().m_8020_(0);
        if (crafted.m_41619_()) {
            return;
        }
        int maxCrafted = crafted.m_41741_();

        IStackList<ItemStack> availableItems = API.instance().createItemStackList();
        if (useNetwork) {
            CraftingContainer matrix = grid.getCraftingMatrix();
            for (int slot = 0; slot < matrix.m_6643_(); ++slot) {
                ItemStack ingredient = matrix.m_8020_(slot);
                if (!ingredient.m_41619_() && availableItems.get(ingredient, IComparer.COMPARE_NBT) == null) {
                    int held = network.getItemStorageCache().getList().getCount(ingredient, IComparer.COMPARE_NBT);
                    if (held > 0) {
                        availableItems.add(ingredient, held);
                    }
                }
            }
        }

        IStackList<ItemStack> usedItems = API.instance().createItemStackList();
        List<ItemStack> craftedItems = new ArrayList<>();
        int amountCrafted = 0;
        ForgeHooks.setCraftingPlayer(player);
        do {
            grid.onCrafted(player, availableItems, usedItems);
            craftedItems.add(crafted.m_41777_());
            amountCrafted += crafted.m_41613_();
        } while (API.instance().getComparer().isEqual(crafted, grid.getCraftingResult().m_8020_(0))
            && amountCrafted + crafted.m_41613_() <= maxCrafted);

        if (useNetwork) {
            for (StackListEntry<ItemStack> used : usedItems.getStacks()) {
                network.extractItem(used.getStack(), used.getStack().m_41613_(), Action.PERFORM);
            }
        }
        for (ItemStack craftedItem : craftedItems) {
            ItemStack remainder = ItemHandlerHelper.insertItem(new PlayerMainInvWrapper(player.m_150109_()), craftedItem.m_41777_(), false);
            if (!remainder.m_41619_() && useNetwork) {
                remainder = network.insertItem(remainder, remainder.m_41613_(), Action.PERFORM);
            }
            if (!remainder.m_41619_()) {
                Containers.m_18992_(player.f_19853_, player.m_20185_(), player.m_20186_(), player.m_20189_(), remainder);
            }
        }
        crafted.m_41678_(player.f_19853_, player, amountCrafted);
        ForgeEventFactory.firePlayerCraftingEvent(player, ItemHandlerHelper.copyStackWithSize(crafted, amountCrafted), grid.getCraftingMatrix());
        ForgeHooks.setCraftingPlayer(null);
    }
}
