// Stand-in for the Vault mod's charm item: a plain item of its own class.
package selnenor.vault.item.gear;

import net.minecraft.world.item.Item;

public class VaultCharmItem extends Item {
    public VaultCharmItem(Properties properties) {
        super(properties);
    }
}
