// Stand-in for Storage Drawers' com.jaquadro.minecraft.storagedrawers.capabilities.CapabilityItemRepository: the item repository capability.
package com.jaquadro.minecraft.storagedrawers.capabilities;

import com.jaquadro.minecraft.storagedrawers.api.capabilities.IItemRepository;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public final class CapabilityItemRepository {
    public static Capability<IItemRepository> ITEM_REPOSITORY_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });

    private CapabilityItemRepository() {
    }
}
