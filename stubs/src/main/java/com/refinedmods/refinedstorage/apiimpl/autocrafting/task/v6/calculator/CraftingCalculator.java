// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.autocrafting.task.v6.calculator.CraftingCalculator: works out whether a request can be crafted from storage and patterns, within the configured time.
package com.refinedmods.refinedstorage.apiimpl.autocrafting.task.v6.calculator;

import com.refinedmods.refinedstorage.RS;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPattern;
import com.refinedmods.refinedstorage.api.autocrafting.task.CalculationResultType;
import com.refinedmods.refinedstorage.api.autocrafting.task.ICalculationResult;
import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.util.IComparer;
import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.apiimpl.API;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.item.ItemStack;

public class CraftingCalculator {
    private final INetwork network;
    private final ItemStack requested;
    private final int quantity;
    private long calculationStarted;

    public CraftingCalculator(INetwork network, ItemStack requested, int quantity) {
        this.network = network;
        this.requested = requested;
        this.quantity = quantity;
    }

    public ICalculationResult calculate() {
        calculationStarted = System.currentTimeMillis();
        IStackList<ItemStack> storage = network.getItemStorageCache().getList().copy();
        CalculationResultType type = calculateInternal(storage, requested, quantity, new HashSet<>());
        return () -> type;
    }

    // Plans crafts of stack: each input is taken from the storage copy, and what is missing is crafted in turn.
    private CalculationResultType calculateInternal(IStackList<ItemStack> storage, ItemStack stack, int amount, Set<ICraftingPattern> parents) {
        ICraftingPattern pattern = network.getCraftingManager().getPattern(stack);
        if (pattern == null) {
            return CalculationResultType.NO_PATTERN;
        }
        if (!parents.add(pattern)) {
            return CalculationResultType.RECURSIVE;
        }
        int perCraft = 0;
        for (ItemStack output : pattern.getOutputs()) {
            if (API.instance().getComparer().isEqualNoQuantity(output, stack)) {
                perCraft += output.m_41613_();
            }
        }
        int crafts = (amount + perCraft - 1) / Math.max(1, perCraft);
        for (ItemStack input : pattern.getInputs()) {
            // Every step checks the time spent so far against the configured timeout.
            if (System.currentTimeMillis() - calculationStarted > RS.SERVER_CONFIG.getAutocrafting().getCalculationTimeoutMs()) {
                return CalculationResultType.TOO_COMPLEX;
            }
            int needed = input.m_41613_() * crafts;
            int taken = Math.min(needed, storage.getCount(input, IComparer.COMPARE_NBT));
            if (taken > 0) {
                storage.remove(input, taken);
                needed -= taken;
            }
            if (needed > 0) {
                CalculationResultType type = calculateInternal(storage, input, needed, parents);
                if (type != CalculationResultType.OK) {
                    // The calculation stops at the first input that can be neither taken nor
                    // crafted, and the result carries only its type; Refined Storage's calculator
                    // goes on and lists every missing stack in its MISSING result.
                    return type == CalculationResultType.NO_PATTERN ? CalculationResultType.MISSING : type;
                }
            }
        }
        parents.remove(pattern);
        return CalculationResultType.OK;
    }
}
