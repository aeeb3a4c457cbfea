// Stand-in for CraftingTweaks' net.blay09.mods.craftingtweaks.api.CraftingGrid: a menu's crafting grid.
package net.blay09.mods.craftingtweaks.api;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface CraftingGrid {
    /** Number of grid slots, e.g. 9 for a 3x3 grid. */
    int getGridSize(Player player, AbstractContainerMenu menu);
}
