/*
 * Stops a Refined Storage node graph from rescanning while the position that triggered the
 * invalidation sits in an unloaded chunk, and records whether any of those cancelled calls was a
 * PERFORM. The flag lives on each graph and is exposed through DeferredGraphRescan, so the
 * controller mixin can drain it with takeDeferredRescan on a later update and issue a single real
 * rescan.
 */
package selnenor.vaultintegrations.mixin.storage.unloadedchunks;

import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.network.NetworkNodeGraph;

import selnenor.vaultintegrations.storage.unloadedchunks.DeferredGraphRescan;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = NetworkNodeGraph.class, remap = false)
public abstract class NetworkNodeGraphDeferRescanMixin implements DeferredGraphRescan {

    /**
     * Only a cancelled PERFORM invalidation sets this, and only takeDeferredRescan clears it; a
     * cancelled SIMULATE leaves the current value as it is.
     */
    @Unique
    private boolean vaultintegrations$rescanDeferred;

    @Inject(method = "invalidate", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$deferWhileOriginUnloaded(Action action, Level level, BlockPos origin, CallbackInfo callbackInfo) {
        if (!level.m_46749_(origin)) {
            // Cancel while the invalidation origin itself is unloaded. Accumulating the intent lets Network#update issue one
            // PERFORM rescan on its next update where the controller's chunk is loaded, rather than dropping structural changes made while away.
            this.vaultintegrations$rescanDeferred |= action == Action.PERFORM;
            callbackInfo.cancel();
        }
    }

    @Override
    public boolean vaultintegrations$takeDeferredRescan() {
        // Read and clear, so each deferred rescan is handed out at most once: three cancelled
        // PERFORM calls still produce one rescan.
        boolean rescanDeferred = this.vaultintegrations$rescanDeferred;
        this.vaultintegrations$rescanDeferred = false;
        return rescanDeferred;
    }
}
