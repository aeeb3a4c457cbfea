/*
 * Four-slot upgrade storage for the altar conduit that accepts only enhancement items, one per
 * slot. The three count methods scan every slot and tally the enhancements whose upgrade type is
 * speed, quantity or teleport, so each count ranges from zero to four. Insertion also limits the
 * teleport enhancement item to a single copy across all slots.
 */
package selnenor.vaultintegrations.inventory;

import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.init.VIItems;
import selnenor.vaultintegrations.item.EnhancementItem;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class UpgradeItemContainer extends BaseItemContainer<AltarConduitBlockEntity> {

    public UpgradeItemContainer(AltarConduitBlockEntity altarConduit) {
        super(altarConduit, 4);
    }

    @Override
    public boolean isItemValid(ItemStack stack) {
        if (!(stack.m_41720_() instanceof EnhancementItem)) return false;

        // A stack of the teleport enhancement is refused if any slot already holds that item,
        // while other enhancements may repeat. Example: with slots [speed, teleport, empty,
        // empty], another speed is accepted and another teleport is refused.
        for (int slot = 0; slot < this.m_6643_(); slot++) {
            ItemStack stackInSlot = this.m_8020_(slot);
            if (stack.m_41720_() == VIItems.TELEPORT_ENHANCEMENT.get() && stackInSlot.m_41720_() == VIItems.TELEPORT_ENHANCEMENT.get()) {
                return false;
            }
        }

        return true;
    }

    public int getSpeedUpgradeCount() {
        int count = 0;
        for (int slot = 0; slot < this.m_6643_(); slot++) {
            ItemStack stack = this.m_8020_(slot);
            if (this.isSpeedUpgrade(stack)) count++;
        }

        return count;
    }

    public int getQuantityUpgradeCount() {
        int count = 0;

        int slots = this.m_6643_();
        for (int slot = 0; slot < slots; slot++) {
            ItemStack stack = this.m_8020_(slot);
            if (this.isQuantityUpgrade(stack)) count++;
        }

        return count;
    }

    public int getTeleportUpgradeCount() {
        int count = 0;

        int slots = this.m_6643_();
        for (int slot = 0; slot < slots; slot++) {
            ItemStack stack = this.m_8020_(slot);
            if (this.isTeleportUpgrade(stack)) count++;
        }

        return count;
    }

    /**
     * Empty stacks and non-enhancement items count as no upgrade; otherwise the item's upgrade
     * type decides.
     */
    private boolean isSpeedUpgrade(@NotNull ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (!(stack.m_41720_() instanceof EnhancementItem item)) return false;
        return item.getUpgradeType() == EnhancementItem.UpgradeType.SPEED;
    }

    private boolean isQuantityUpgrade(@NotNull ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (!(stack.m_41720_() instanceof EnhancementItem item)) return false;
        return item.getUpgradeType() == EnhancementItem.UpgradeType.QUANTITY;
    }

    private boolean isTeleportUpgrade(@NotNull ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (!(stack.m_41720_() instanceof EnhancementItem item)) return false;
        return item.getUpgradeType() == EnhancementItem.UpgradeType.TELEPORT;
    }

    @Override
    public int m_6893_() {
        return 1;
    }
}
