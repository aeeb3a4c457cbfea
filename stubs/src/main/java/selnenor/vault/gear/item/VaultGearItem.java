// Stand-in for the Vault mod's gear item: an item whose stacks carry VaultGearData.
package selnenor.vault.gear.item;

import net.minecraft.world.item.Item;

public class VaultGearItem extends Item {
    public VaultGearItem(Properties properties) {
        super(properties);
    }
}
