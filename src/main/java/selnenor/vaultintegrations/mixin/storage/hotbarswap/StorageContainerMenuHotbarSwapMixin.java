/*
 * Takes over hotbar swap clicks on storage slots in Sophisticated Core menus. The injection at the
 * start of doClick lets every other click run as before. It cancels the default only when the
 * slot's stack is not reported by m_41619_. It then either moves items into an empty hotbar slot
 * or performs a guarded exchange with the hotbar stack. Both paths take from the slot through
 * m_150647_ and write to the player inventory with m_6836_.
 */
package selnenor.vaultintegrations.mixin.storage.hotbarswap;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StorageContainerMenuBase.class)
public abstract class StorageContainerMenuHotbarSwapMixin {
    /**
     * Shadow of the menu's own check for whether an index is a storage slot.
     */
    @Shadow(remap = false)
    public abstract boolean isStorageInventorySlot(int slotIndex);

    // Hotbar swaps on storage slots take items out of the slot properly instead of the default swap.
    @Inject(method = "doClick", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$swapWithRealExtraction(
            int slotId,
            int hotbarIndex,
            ClickType clickType,
            Player player,
            CallbackInfo callbackInfo
    ) {
        if (clickType != ClickType.SWAP || !isStorageInventorySlot(slotId)) {
            return;
        }

        Slot slot = ((AbstractContainerMenu) (Object) this).m_38853_(slotId);
        Inventory inventory = player.m_150109_();
        ItemStack hotbarStack = inventory.m_8020_(hotbarIndex);
        ItemStack slotStack = slot.m_7993_();

        // Returning before the cancel leaves this case to the default doClick.
        if (slotStack.m_41619_()) {
            return;
        }

        // The cancel comes after all early returns, so the default code is skipped only when one
        // of the two helpers below runs.
        callbackInfo.cancel();

        if (hotbarStack.m_41619_()) {
            takeIntoEmptyHotbarSlot(slot, inventory, hotbarIndex, player);
        } else {
            swapWithHotbarStack(slot, inventory, hotbarIndex, hotbarStack, player);
        }
    }

    private static void takeIntoEmptyHotbarSlot(Slot slot, Inventory inventory, int hotbarIndex, Player player) {
        ItemStack slotStack = slot.m_7993_();
        // The amount is the smaller of m_41613_ and m_41741_ on the slot stack: 200 and 64 give
        // 64, and 10 and 64 give 10.
        int amountToTake = Math.min(slotStack.m_41613_(), slotStack.m_41741_());
        inventory.m_6836_(hotbarIndex, slot.m_150647_(amountToTake, amountToTake, player));
    }

    private static void swapWithHotbarStack(
            Slot slot,
            Inventory inventory,
            int hotbarIndex,
            ItemStack hotbarStack,
            Player player
    ) {
        ItemStack slotStack = slot.m_7993_();
        int slotCount = slotStack.m_41613_();
        // The exchange is skipped when the slot holds more than m_41741_ allows, or when m_8010_
        // or m_5857_ on the slot returns false.
        if (slotCount > slotStack.m_41741_()
            || !slot.m_8010_(player)
            || !slot.m_5857_(hotbarStack)) {
            return;
        }

        // The whole slot count is requested, and an empty result stops the swap before anything is
        // put into the slot.
        ItemStack takenFromSlot = slot.m_150647_(slotCount, slotCount, player);
        if (takenFromSlot.m_41619_()) {
            return;
        }

        // The hotbar side is offered to the slot before the hotbar is overwritten, and whatever is
        // not accepted is kept.
        ItemStack notInserted = slot.m_150656_(hotbarStack.m_41777_(), hotbarStack.m_41613_());
        inventory.m_6836_(hotbarIndex, takenFromSlot);
        // Leftover items go to m_36054_ on the inventory, and if that returns false they are
        // handed to m_36176_ on the player.
        if (!notInserted.m_41619_() && !inventory.m_36054_(notInserted)) {
            player.m_36176_(notInserted, true);
        }
    }
}
