// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.autocrafting.ICraftingManager: the network's pattern index and crafting requests.
package com.refinedmods.refinedstorage.api.autocrafting;

import com.refinedmods.refinedstorage.api.autocrafting.task.ICalculationResult;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface ICraftingManager {
    void update();

    // Rebuilds the pattern index from the network's pattern containers.
    void invalidate();

    List<ICraftingPattern> getPatterns();

    @Nullable
    ICraftingPattern getPattern(ItemStack output);

    Set<ICraftingPatternContainer> getAllContainers(ICraftingPattern pattern);

    Map<Component, List<ICraftingPatternContainer>> getNamedContainers();

    @Nullable
    ICalculationResult create(ItemStack stack, int quantity);

    @Nullable
    ICalculationResult request(Object source, ItemStack stack, int amount);
}
