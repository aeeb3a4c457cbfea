// Stand-in for the Vault mod's inscription item: a plain item of its own class.
package selnenor.vault.item;

import net.minecraft.world.item.Item;

public class InscriptionItem extends Item {
    public InscriptionItem(Properties properties) {
        super(properties);
    }
}
