/*
 * Cancels Sophisticated Storage's onBlockBreak handler at its start for every break event, so none
 * of that handler's logic runs.
 */
package selnenor.vaultintegrations.mixin.storage.barrelpack;

import net.minecraftforge.event.world.BlockEvent;
import net.p3pp3rf1y.sophisticatedstorage.common.CommonEventHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CommonEventHandler.class, remap = false)
public abstract class CommonEventHandlerBreakCancelMixin {
    @Inject(method = "onBlockBreak", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$allowBreakingFullStorages(BlockEvent.BreakEvent event, CallbackInfo callbackInfo) {
        // This is unconditional, and the event is neither read nor changed here.
        callbackInfo.cancel();
    }
}
