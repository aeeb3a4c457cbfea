// Stand-in for the Vault mod's vault crystal item: a plain item of its own class.
package selnenor.vault.item.crystal;

import net.minecraft.world.item.Item;

public class VaultCrystalItem extends Item {
    public VaultCrystalItem(Properties properties) {
        super(properties);
    }
}
