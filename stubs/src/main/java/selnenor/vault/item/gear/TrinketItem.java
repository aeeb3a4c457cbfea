// Stand-in for the Vault mod's trinket item: a plain item of its own class.
package selnenor.vault.item.gear;

import net.minecraft.world.item.Item;

public class TrinketItem extends Item {
    public TrinketItem(Properties properties) {
        super(properties);
    }
}
