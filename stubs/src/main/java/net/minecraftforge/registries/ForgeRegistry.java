// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry: a name-to-value map in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds entries only in a name map and an identity map, without the numeric IDs or freezing that
 * Forge's real registry keeps.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final String name;
    private final Class<?> type;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(String name, Class<?> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /** The entry type, which RegistryEvent.Register listeners filter on. */
    public Class<?> getRegistrySuperType() {
        return type;
    }

    @Override
    public synchronized <T extends V> T register(ResourceLocation key, T value) {
        if (values.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration in " + name + ": " + key);
        }
        if (value instanceof ForgeRegistryEntry<?> entry) {
            entry.setRegistryName(key);
        }
        values.put(key, value);
        keys.put(value, key);
        return value;
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        return values.get(key);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        ResourceLocation key = keys.get(value);
        return key != null || !(value instanceof ForgeRegistryEntry<?> entry) ? key : entry.getRegistryName();
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableCollection(values.values());
    }
}
