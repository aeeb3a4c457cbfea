/*
 * Runs at the start of Refined Storage's wrench use handler. A main-hand use on an altar conduit
 * flips the conduit's debug mode and returns success, so the wrench's normal handling is skipped.
 * Any other use falls through unchanged.
 */
package selnenor.vaultintegrations.mixin;

import com.refinedmods.refinedstorage.item.WrenchItem;

import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WrenchItem.class)
public class WrenchItemMixin {
    // Toggles the debug mode of an altar conduit
    @Inject(method = "onItemUseFirst", at = @At("HEAD"), cancellable = true, remap = false)
    public void toggleAltarConduitDebugMode(ItemStack stack, UseOnContext ctx, CallbackInfoReturnable<InteractionResult> cir) {
        // Off-hand uses return without setting a result, so the wrench's own handling still runs
        // for them.
        if (ctx.m_43724_() != InteractionHand.MAIN_HAND) {
            return;
        }

        BlockEntity blockEntity = ctx.m_43725_().m_7702_(ctx.m_8083_());
        if (blockEntity instanceof AltarConduitBlockEntity altarConduitBlockEntity) {
            altarConduitBlockEntity.setDebugMode(!altarConduitBlockEntity.inDebugMode());

            // Setting a return value on this cancellable callback ends the original method here,
            // so the wrench does not also act on the conduit.
            cir.setReturnValue(InteractionResult.SUCCESS);
        }
    }
}
