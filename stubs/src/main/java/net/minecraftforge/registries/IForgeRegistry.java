// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry: a registry of values by name.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** Adds the value under the name (and names it, when it is a ForgeRegistryEntry); returns it. */
    <T extends V> T register(ResourceLocation name, T value);

    boolean containsKey(ResourceLocation key);

    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    Collection<V> getValues();
}
