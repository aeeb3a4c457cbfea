/*
 * When saveAllChunks is called with flush set, waits after it returns until
 * BackgroundSavedDataWriter has finished its queued writes. Non-flushing saves return without
 * waiting.
 */
package selnenor.vaultintegrations.mixin.storage.backgroundsave;

import selnenor.vaultintegrations.storage.save.BackgroundSavedDataWriter;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MinecraftServer.class)
public abstract class MinecraftServerFlushWritesMixin {
    /**
     * Injected at RETURN, so the wait starts only after the whole vanilla body has run.
     */
    @Inject(method = "saveAllChunks", at = @At("RETURN"))
    private void vaultintegrations$finishStorageWritesOnFlush(boolean suppressLog, boolean flush, boolean forced,
            CallbackInfoReturnable<Boolean> callbackInfo) {
        if (flush) {
            BackgroundSavedDataWriter.waitForQueuedWrites();
        }
    }
}
