/*
 * Nine-slot filter list for the altar conduit: each slot holds a single marker copy of an item,
 * and isBlacklisted reports whether a given stack's item matches any of them. Enhancement items
 * are refused, and an item already listed cannot be added a second time.
 */
package selnenor.vaultintegrations.inventory;

import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.item.EnhancementItem;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.NotNull;

public class BlacklistItemContainer extends BaseItemContainer<AltarConduitBlockEntity> {

    public BlacklistItemContainer(AltarConduitBlockEntity altarConduit) {
        super(altarConduit, 9);
    }

    public boolean isBlacklisted(ItemStack stack) {
        for (int slot = 0; slot < this.m_6643_(); slot++) {
            ItemStack stackInSlot = this.m_8020_(slot);
            if (!stackInSlot.m_41619_() && stack.m_41726_(stackInSlot)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isItemValid(ItemStack stack) {
        if (stack.m_41720_() instanceof EnhancementItem) return false;

        for (int slot = 0; slot < this.m_6643_(); slot++) {
            ItemStack stackInSlot = this.m_8020_(slot);
            if (stack.m_41726_(stackInSlot)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void m_6836_(int index, @NotNull ItemStack stack) {
        ItemStack stackInSlot = this.m_8020_(index);
        if (stackInSlot.m_41619_()) {
            if (this.m_7013_(index, stack)) {
                // Only a one-item copy is stored, so the caller's stack is left untouched, and a
                // filled slot is never overwritten here.
                this.items.set(index, ItemHandlerHelper.copyStackWithSize(stack, 1));
                this.m_6596_();
            }
        }
    }

    @Override
    public @NotNull ItemStack m_7407_(int index, int count) {
        // The slot is cleared but an empty stack is returned, so removing an entry gives no item
        // back.
        super.m_7407_(index, count);
        return ItemStack.f_41583_;
    }

    @Override
    public int m_6893_() {
        return 1;
    }
}
