// Stand-in for the Vault mod's item registry: the Vault items the code names, registered under the_vault.
package selnenor.vault.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import selnenor.vault.item.CardItem;
import selnenor.vault.item.tool.JewelItem;

public final class ModItems {
    public static final Item JEWEL = register("jewel", new JewelItem(new Item.Properties().m_41487_(1)));
    public static final Item CARD = register("card", new CardItem(new Item.Properties().m_41487_(1)));
    public static final Item CARD_DECK = register("card_deck", new Item(new Item.Properties().m_41487_(1)));
    public static final Item VAULT_CATALYST = register("vault_catalyst", new Item(new Item.Properties()));
    public static final Item VAULT_CATALYST_INFUSED = register("vault_catalyst_infused", new Item(new Item.Properties()));
    public static final Item VAULT_CATALYST_CHAOS = register("vault_catalyst_chaos", new Item(new Item.Properties()));
    public static final Item STASH_CRATE = register("stash_crate", new Item(new Item.Properties()));

    private ModItems() {}

    private static Item register(String name, Item item) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation("the_vault", name), item);
    }
}
