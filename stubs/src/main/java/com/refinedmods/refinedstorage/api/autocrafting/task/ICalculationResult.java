// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.autocrafting.task.ICalculationResult: the outcome of a crafting calculation.
package com.refinedmods.refinedstorage.api.autocrafting.task;

public interface ICalculationResult {
    CalculationResultType getType();
}
