// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistryEntry: a registry entry that knows its registry name.
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public abstract class ForgeRegistryEntry<V> {
    private ResourceLocation registryName;

    @SuppressWarnings("unchecked")
    public final V setRegistryName(ResourceLocation name) {
        this.registryName = name;
        return (V) this;
    }

    @Nullable
    public final ResourceLocation getRegistryName() {
        return registryName;
    }
}
