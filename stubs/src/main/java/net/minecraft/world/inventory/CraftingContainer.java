// Stand-in for Minecraft's net.minecraft.world.inventory.CraftingContainer: a width x height crafting grid.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class CraftingContainer extends SimpleContainer {
    public CraftingContainer(AbstractContainerMenu menu, int width, int height) {
        super(width * height);
    }
}
