// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.autocrafting.CraftingManager: indexes the patterns of the network's pattern containers and calculates requests; running crafting tasks is not modelled.
package com.refinedmods.refinedstorage.apiimpl.autocrafting;

import com.refinedmods.refinedstorage.api.autocrafting.ICraftingManager;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPattern;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPatternContainer;
import com.refinedmods.refinedstorage.api.autocrafting.task.ICalculationResult;
import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.INetworkNodeGraphEntry;
import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.autocrafting.task.v6.calculator.CraftingCalculator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class CraftingManager implements ICraftingManager {
    private final INetwork network;
    private final List<ICraftingPattern> patterns = new ArrayList<>();
    private final Map<ICraftingPattern, Set<ICraftingPatternContainer>> containersByPattern = new LinkedHashMap<>();
    private final Map<Component, List<ICraftingPatternContainer>> containersByName = new LinkedHashMap<>();

    public CraftingManager(INetwork network) {
        this.network = network;
    }

    /**
     * The body is empty here, whereas Refined Storage's CraftingManager steps its running crafting
     * tasks in update on each network tick.
     */
    @Override
    public void update() {
    }

    // Reads the patterns of every pattern container in the graph again and refills the craftables list.
    @Override
    public void invalidate() {
        patterns.clear();
        containersByPattern.clear();
        containersByName.clear();
        for (INetworkNodeGraphEntry entry : network.getNodeGraph().getAll()) {
            if (entry.getNode() instanceof ICraftingPatternContainer container) {
                containersByName.computeIfAbsent(container.getName(), name -> new ArrayList<>()).add(container);
                for (ICraftingPattern pattern : container.getPatterns()) {
                    if (!containersByPattern.containsKey(pattern)) {
                        patterns.add(pattern);
                    }
                    containersByPattern.computeIfAbsent(pattern, p -> new LinkedHashSet<>()).add(container);
                }
            }
        }
        IStackList<ItemStack> craftables = network.getItemStorageCache().getCraftablesList();
        craftables.clear();
        for (ICraftingPattern pattern : patterns) {
            for (ItemStack output : pattern.getOutputs()) {
                if (!output.m_41619_()) {
                    craftables.add(output.m_41777_());
                }
            }
        }
    }

    @Override
    public List<ICraftingPattern> getPatterns() {
        return patterns;
    }

    @Override
    @Nullable
    public ICraftingPattern getPattern(ItemStack output) {
        for (ICraftingPattern pattern : patterns) {
            for (ItemStack candidate : pattern.getOutputs()) {
                if (API.instance().getComparer().isEqualNoQuantity(candidate, output)) {
                    return pattern;
                }
            }
        }
        return null;
    }

    @Override
    public Set<ICraftingPatternContainer> getAllContainers(ICraftingPattern pattern) {
        return containersByPattern.getOrDefault(pattern, Set.of());
    }

    @Override
    public Map<Component, List<ICraftingPatternContainer>> getNamedContainers() {
        return containersByName;
    }

    @Override
    @Nullable
    public ICalculationResult create(ItemStack stack, int quantity) {
        if (getPattern(stack) == null) {
            return null;
        }
        return new CraftingCalculator(network, stack, quantity).calculate();
    }

    // Calculates the request; the stand-in does not run the craft.
    @Override
    @Nullable
    public ICalculationResult request(Object source, ItemStack stack, int amount) {
        return create(stack, amount);
    }
}
