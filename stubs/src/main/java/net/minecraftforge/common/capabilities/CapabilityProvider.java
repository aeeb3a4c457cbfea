// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityProvider: the base of capability holders (item stacks, block entities) and their saved capability data.
package net.minecraftforge.common.capabilities;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.LazyOptional;

public abstract class CapabilityProvider<B> {
    @Nullable
    private CompoundTag capNBT;

    protected CapabilityProvider(Class<B> baseClass) {
    }

    /** No capability by default; holders that expose one override this. */
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return LazyOptional.empty();
    }

    @Nullable
    protected final CompoundTag serializeCaps() {
        return capNBT;
    }

    protected final void deserializeCaps(@Nullable CompoundTag tag) {
        this.capNBT = tag;
    }
}
