/*
 * Item that carries one upgrade type, fixed at construction and readable through its getter; every
 * instance is listed in the mod's creative tab.
 */
package selnenor.vaultintegrations.item;

import selnenor.vaultintegrations.init.VIBlocks;

import net.minecraft.world.item.Item;

public class EnhancementItem extends Item {

    private final UpgradeType upgradeType;

    public EnhancementItem(UpgradeType upgradeType) {
        // Teleport upgrades stack to at most 1, while speed and quantity upgrades stack to 64.
        super(new Item.Properties().m_41491_(VIBlocks.CREATIVE_TAB).m_41487_(upgradeType == UpgradeType.TELEPORT ? 1 : 64));
        this.upgradeType = upgradeType;
    }

    public EnhancementItem.UpgradeType getUpgradeType() {
        return this.upgradeType;
    }

    public static enum UpgradeType {

        SPEED,
        QUANTITY,
        TELEPORT;
    }
}
