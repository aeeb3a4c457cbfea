// Stand-in for Refined Storage's com.refinedmods.refinedstorage.RSBlockEntities: the controller's block entity type.
package com.refinedmods.refinedstorage;

import com.refinedmods.refinedstorage.blockentity.ControllerBlockEntity;

import java.util.Set;

import net.minecraft.world.level.block.entity.BlockEntityType;

public final class RSBlockEntities {
    public static final BlockEntityType<ControllerBlockEntity> CONTROLLER = new BlockEntityType<>(ControllerBlockEntity::new, Set.of(), null);

    private RSBlockEntities() {
    }
}
