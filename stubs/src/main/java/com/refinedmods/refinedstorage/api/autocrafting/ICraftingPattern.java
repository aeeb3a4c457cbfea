// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.autocrafting.ICraftingPattern: a recipe known to the network.
package com.refinedmods.refinedstorage.api.autocrafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface ICraftingPattern {
    // Each input stack counts what one craft needs.
    List<ItemStack> getInputs();

    List<ItemStack> getOutputs();
}
