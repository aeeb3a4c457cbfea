// Stand-in for CraftingTweaks' net.blay09.mods.craftingtweaks.network.CompressMessage: asks the server to compress the stack in a menu slot (e.g. 9 ingots into a block).
package net.blay09.mods.craftingtweaks.network;

import net.blay09.mods.craftingtweaks.api.CraftingGrid;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CompressMessage {
    /** Stands in for CraftingTweaks' grid providers: the crafting grid of each menu class. */
    public static final Map<Class<? extends AbstractContainerMenu>, CraftingGrid> GRIDS = new HashMap<>();
    /** Stands in for the level's crafting recipes: what a full grid of an item compresses into. */
    public static final Map<Item, Recipe> RECIPES = new HashMap<>();

    private final int slotNumber;
    private final boolean compressAnywhere;
    private final boolean wholeStack;

    public CompressMessage(int slotNumber, boolean compressAnywhere, boolean wholeStack) {
        this.slotNumber = slotNumber;
        this.compressAnywhere = compressAnywhere;
        this.wholeStack = wholeStack;
    }

    public record Recipe(int size, ItemStack result) {
    }

    public static void handle(ServerPlayer player, CompressMessage message) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null) {
            return;
        }
        Slot mouseSlot = menu.f_38839_.get(message.slotNumber);
        CraftingGrid grid = GRIDS.get(menu.getClass());
        if (grid != null) {
            compressMouseSlot(player, menu, mouseSlot, grid, message.compressAnywhere, message.wholeStack);
        }
    }

    /**
     * Compresses one recipe's worth (or the whole stack) of the slot's items and gives the player the result.
     * compressAnywhere (compressing outside a crafting grid) is not modelled.
     */
    public static void compressMouseSlot(ServerPlayer player, AbstractContainerMenu menu, Slot mouseSlot,
                                         CraftingGrid grid, boolean compressAnywhere, boolean wholeStack) {
        int maxGridSize = grid.getGridSize(player, menu);
        ItemStack mouseStack = mouseSlot.m_7993_();
        Recipe recipe = mouseStack.m_41619_() ? null : RECIPES.get(mouseStack.m_41720_());
        if (recipe == null || recipe.size() > maxGridSize) {
            return;
        }
        int recipeSize = recipe.size();
        int craftsPossible = wholeStack ? mouseStack.m_41613_() / recipeSize : 1;
        if (craftsPossible <= 0) {
            return;
        }
        int itemsToRemove = craftsPossible * recipeSize;
        mouseStack.m_41774_(itemsToRemove);
        ItemStack result = recipe.result().m_41777_();
        result.m_41764_(result.m_41613_() * craftsPossible);
        if (!player.m_150109_().m_36054_(result)) {
            player.m_36176_(result, false);
        }
        mouseSlot.m_6654_();
    }
}
