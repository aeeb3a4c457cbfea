/*
 * Adds two guards to CraftingTweaks' compress handling. Before handle runs, the slot number read
 * through CompressMessageAccessor must index the player's open menu slots, or the whole message is
 * dropped. Inside compressMouseSlot, right before the m_41774_ call on an ItemStack, the method is
 * cancelled when the mouse stack holds fewer items than itemsToRemove.
 */
package selnenor.vaultintegrations.mixin;

import net.blay09.mods.craftingtweaks.api.CraftingGrid;
import net.blay09.mods.craftingtweaks.network.CompressMessage;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Pseudo
@Mixin(value = CompressMessage.class, remap = false)
public class MixinCompressMessage {

    @Inject(
            method = "handle",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void vi$validateSlotBounds(ServerPlayer player, CompressMessage message, CallbackInfo ci) {
        // With no player or no open menu there is nothing to check against, so handle runs as
        // usual.
        if (player == null) return;
        final AbstractContainerMenu menu = player.f_36096_;
        if (menu == null) return;

        final int slotNumber = ((CompressMessageAccessor) message).vi$getSlotNumber();
        // Valid indexes run from 0 to size minus one; for a menu of 46 slots both -1 and 46 cancel
        // the message.
        if (slotNumber < 0 || slotNumber >= menu.f_38839_.size()) {
            ci.cancel();
        }
    }

    /**
     * Locals are bound by position with CAPTURE_FAILHARD, so if compressMouseSlot's locals change,
     * injection fails outright instead of binding wrong values.
     */
    @Inject(
            method = "compressMouseSlot",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/ItemStack;m_41774_(I)V"
            ),
            cancellable = true,
            locals = LocalCapture.CAPTURE_FAILHARD,
            remap = false
    )
    private static void vi$preventCompressDupe(
            ServerPlayer player,
            AbstractContainerMenu menu,
            Slot mouseSlot,
            CraftingGrid grid,
            boolean compressAnywhere,
            boolean wholeStack,
            CallbackInfo ci,
            int maxGridSize,
            ItemStack mouseStack,
            @Coerce Object recipe,
            int recipeSize,
            int craftsPossible,
            int itemsToRemove
    ) {
        // Example: a mouse stack of 3 with itemsToRemove of 4 cancels the rest of
        // compressMouseSlot from this point.
        if (mouseStack.m_41613_() < itemsToRemove) {
            ci.cancel();
        }
    }
}
