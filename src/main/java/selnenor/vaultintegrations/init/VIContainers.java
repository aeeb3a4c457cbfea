/*
 * Registers the conduit menu type in the mod's container registry. register must run before the
 * RegistryObject field is used.
 */
package selnenor.vaultintegrations.init;

import selnenor.vaultintegrations.container.AltarConduitContainer;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.RegistryObject;

public class VIContainers {
    public static RegistryObject<MenuType<AltarConduitContainer>> ALTAR_CONDUIT_CONTAINER;

    public static void register() {
        // The Forge menu factory calls fromNetwork, so the client builds its menu from the
        // position and view written into the open-menu buffer.
        ALTAR_CONDUIT_CONTAINER = register("altar_conduit_container", IForgeMenuType.create(AltarConduitContainer::fromNetwork));
    }

    private static <T extends MenuType<?>> RegistryObject<T> register(String name, T menu) {
        return VIRegistries.CONTAINERS.register(name, () -> menu);
    }
}
