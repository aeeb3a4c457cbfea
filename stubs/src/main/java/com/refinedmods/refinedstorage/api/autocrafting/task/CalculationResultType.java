// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.autocrafting.task.CalculationResultType: how a crafting calculation ended.
package com.refinedmods.refinedstorage.api.autocrafting.task;

public enum CalculationResultType {
    OK,
    MISSING,
    NO_PATTERN,
    RECURSIVE,
    TOO_COMPLEX
}
