// Stand-in for the Vault mod's jewel item: a gear item whose data includes the jewel size.
package selnenor.vault.item.tool;

import selnenor.vault.gear.item.VaultGearItem;

public class JewelItem extends VaultGearItem {
    public JewelItem(Properties properties) {
        super(properties);
    }
}
