/*
 * Registers the mod's items by name in the mod's item registry and keeps the RegistryObject
 * handles in static fields. The fields are null until register runs.
 */
package selnenor.vaultintegrations.init;

import selnenor.vaultintegrations.item.EnhancementItem;
import selnenor.vaultintegrations.item.LinkCardItem;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

public class VIItems {
    public static RegistryObject<EnhancementItem> SPEED_ENHANCEMENT;
    public static RegistryObject<EnhancementItem> QUANTITY_ENHANCEMENT;
    public static RegistryObject<EnhancementItem> TELEPORT_ENHANCEMENT;
    public static RegistryObject<LinkCardItem> LINK_CARD;

    public static void register() {
        // Each enhancement is constructed with its own upgrade type.
        SPEED_ENHANCEMENT = registerItem("speed_enhancement", () -> new EnhancementItem(EnhancementItem.UpgradeType.SPEED));
        QUANTITY_ENHANCEMENT = registerItem("quantity_enhancement", () -> new EnhancementItem(EnhancementItem.UpgradeType.QUANTITY));
        TELEPORT_ENHANCEMENT = registerItem("teleport_enhancement", () -> new EnhancementItem(EnhancementItem.UpgradeType.TELEPORT));
        LINK_CARD = registerItem("link_card", LinkCardItem::new);
    }

    /**
     * The supplier is handed to the registry unchanged, so items are created when the registry
     * asks for them, not here.
     */
    private static <I extends Item> RegistryObject<I> registerItem(String name, Supplier<I> itemSupplier) {
        return VIRegistries.ITEMS.register(name, itemSupplier);
    }
}
