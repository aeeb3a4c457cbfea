// Stand-in for Forge's net.minecraftforge.event.RegistryEvent: the registry events fired on the mod bus.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Unlike Forge's Register, this carries no registry name and has no getName.
 */
public class RegistryEvent<T> extends GenericEvent<T> {
    @SuppressWarnings("unchecked")
    RegistryEvent(Class<?> type) {
        super((Class<T>) type);
    }

    public static class Register<T> extends RegistryEvent<T> {
        private final IForgeRegistry<T> registry;

        public Register(IForgeRegistry<T> registry) {
            super(((ForgeRegistry<T>) registry).getRegistrySuperType());
            this.registry = registry;
        }

        public IForgeRegistry<T> getRegistry() {
            return registry;
        }
    }
}
