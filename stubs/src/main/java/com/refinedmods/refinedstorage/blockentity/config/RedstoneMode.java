// Stand-in for Refined Storage's com.refinedmods.refinedstorage.blockentity.config.RedstoneMode: when redstone lets a device run.
package com.refinedmods.refinedstorage.blockentity.config;

public enum RedstoneMode {
    IGNORE,
    HIGH,
    LOW;

    public boolean isEnabled(boolean powered) {
        return this == IGNORE || (this == HIGH) == powered;
    }
}
