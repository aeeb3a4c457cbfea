// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.autocrafting.ICraftingPatternContainer: a node holding patterns.
package com.refinedmods.refinedstorage.api.autocrafting;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface ICraftingPatternContainer {
    List<ICraftingPattern> getPatterns();

    Component getName();
}
