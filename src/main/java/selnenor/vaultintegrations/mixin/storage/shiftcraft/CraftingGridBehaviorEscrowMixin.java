/*
 * Takes over shift-crafting in a network-aware grid when the grid has a network and is active;
 * otherwise the original method runs. First it moves enough of each ingredient for a full batch
 * out of the network into a private escrow list. It then repeats grid.onCrafted against that list
 * until the result changes or the batch limit is reached. Leftover escrow goes back to the
 * network, and crafted copies go to the player. The crafting player is set on ForgeHooks for the
 * whole run and cleared at the end.
 */
package selnenor.vaultintegrations.mixin.storage.shiftcraft;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.grid.INetworkAwareGrid;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.api.util.StackListEntry;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.network.grid.CraftingGridBehavior;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the shift-craft of a network grid: the ingredients for all crafts
 * are extracted from the network up front, crafting uses only those, and
 * whatever is left over is returned to the network afterwards.
 */
@Mixin(value = CraftingGridBehavior.class, remap = false)
public abstract class CraftingGridBehaviorEscrowMixin {

    @Inject(method = "onCraftedShift", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$craftOnlyWithExtractedItems(INetworkAwareGrid grid, Player player, CallbackInfo callbackInfo) {
        INetwork network = grid.getNetwork();
        if (network == null || !grid.isGridActive()) {
            return;
        }

        // Cancelling here means the original shift-craft logic never runs for an active networked
        // grid, so everything below replaces it.
        callbackInfo.cancel();

        ItemStack crafted = grid.getCraftingResult().m_8020_(0);
        // An empty result compares equal every round and adds 0, so the loop below would never end.
        if (crafted.m_41619_()) {
            return;
        }
        int maxCrafted = crafted.m_41741_();
        // The number of crafts to reserve ingredients for is maxCrafted divided by the result's
        // m_41613_ value, or 0 when the result is m_41619_; for example 64 / 4 gives 16.
        int maxCrafts = crafted.m_41619_() ? 0 : maxCrafted / crafted.m_41613_();
        IStackList<ItemStack> escrow = vaultintegrations$extractIngredientsForCrafts(network, grid.getCraftingMatrix(), maxCrafts);

        IStackList<ItemStack> usedItems = API.instance().createItemStackList();
        List<ItemStack> craftedItems = new ArrayList<>();
        int amountCrafted = 0;

        ForgeHooks.setCraftingPlayer(player);
        // A do-while always makes at least one craft. The loop ends when the result no longer
        // compares equal to the first one, or when one more craft would push amountCrafted past
        // maxCrafted; with 4 per craft against 64 it stops after 16 rounds.
        do {
            grid.onCrafted(player, escrow, usedItems);
            craftedItems.add(crafted.m_41777_());
            amountCrafted += crafted.m_41613_();
        } while (API.instance().getComparer().isEqual(crafted, grid.getCraftingResult().m_8020_(0))
            && amountCrafted < maxCrafted
            && amountCrafted + crafted.m_41613_() <= maxCrafted);

        // Leftover ingredients are handed back before any crafted items are given out.
        vaultintegrations$returnUnusedIngredients(network, player, escrow);

        for (ItemStack craftedItem : craftedItems) {
            vaultintegrations$giveToPlayerOrNetwork(network, player, craftedItem);
        }

        crafted.m_41678_(player.f_19853_, player, amountCrafted);
        ForgeEventFactory.firePlayerCraftingEvent(player, ItemHandlerHelper.copyStackWithSize(crafted, amountCrafted), grid.getCraftingMatrix());
        ForgeHooks.setCraftingPlayer(null);
    }

    @Unique
    private static IStackList<ItemStack> vaultintegrations$extractIngredientsForCrafts(INetwork network, CraftingContainer matrix, int maxCrafts) {
        // Each non-empty slot adds a copy with a count of one, so the stack list merges matching
        // ingredients into one entry per distinct item, counted by the number of slots it fills.
        IStackList<ItemStack> slotsPerIngredient = API.instance().createItemStackList();

        for (int slot = 0; slot < matrix.m_6643_(); ++slot) {
            ItemStack ingredient = matrix.m_8020_(slot);
            if (!ingredient.m_41619_()) {
                slotsPerIngredient.add(ItemHandlerHelper.copyStackWithSize(ingredient, 1));
            }
        }

        IStackList<ItemStack> escrow = API.instance().createItemStackList();
        for (StackListEntry<ItemStack> ingredient : slotsPerIngredient.getStacks()) {
            // Three slots of one ingredient with 16 crafts asks the network for 48. The network
            // may return fewer or nothing, and nothing adds no escrow entry.
            int wanted = ingredient.getStack().m_41613_() * maxCrafts;
            ItemStack extracted = network.extractItem(ItemHandlerHelper.copyStackWithSize(ingredient.getStack(), 1), wanted, Action.PERFORM);
            if (!extracted.m_41619_()) {
                escrow.add(extracted);
            }
        }

        return escrow;
    }

    @Unique
    private static void vaultintegrations$returnUnusedIngredients(INetwork network, Player player, IStackList<ItemStack> escrow) {
        for (StackListEntry<ItemStack> unused : escrow.getStacks()) {
            ItemStack unusedStack = unused.getStack();
            if (unusedStack.m_41619_()) {
                continue;
            }

            // Whatever the network will not take goes into the player's inventory through
            // m_36054_, and only what that also rejects is passed to Containers.m_18992_.
            ItemStack notReturned = network.insertItem(unusedStack.m_41777_(), unusedStack.m_41613_(), Action.PERFORM);
            if (!notReturned.m_41619_() && !player.m_150109_().m_36054_(notReturned)) {
                Containers.m_18992_(player.f_19853_, player.m_20185_(), player.m_20186_(), player.m_20189_(), notReturned);
            }
        }
    }

    @Unique
    private static void vaultintegrations$giveToPlayerOrNetwork(INetwork network, Player player, ItemStack craftedItem) {
        // Each crafted copy tries the player's main inventory first, then the network, and only a
        // remainder that both refuse is passed to Containers.m_18992_.
        ItemStack remainder = ItemHandlerHelper.insertItem(new PlayerMainInvWrapper(player.m_150109_()), craftedItem.m_41777_(), false);
        if (!remainder.m_41619_()) {
            remainder = network.insertItem(remainder, remainder.m_41613_(), Action.PERFORM);
        }
        if (!remainder.m_41619_()) {
            Containers.m_18992_(player.f_19853_, player.m_20185_(), player.m_20186_(), player.m_20189_(), remainder);
        }
    }
}
