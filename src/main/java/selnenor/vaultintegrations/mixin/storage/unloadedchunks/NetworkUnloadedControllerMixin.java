/*
 * Runs at the head of each Refined Storage network update to pause the network while its
 * controller's chunk is unloaded. While paused, amILoaded is forced false and the rest of the
 * update is skipped. Once the chunk is loaded again, any rescan that the graph mixin deferred is
 * taken and replayed from the controller position.
 */
package selnenor.vaultintegrations.mixin.storage.unloadedchunks;

import com.refinedmods.refinedstorage.api.network.INetworkNodeGraph;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.network.Network;

import selnenor.vaultintegrations.storage.unloadedchunks.DeferredGraphRescan;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Network.class, remap = false)
public abstract class NetworkUnloadedControllerMixin {

    @Shadow
    @Final
    private INetworkNodeGraph nodeGraph;

    @Shadow
    @Final
    private BlockPos pos;

    @Shadow
    @Final
    private Level level;

    @Shadow
    private boolean amILoaded;

    @Inject(method = "update", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$restWhileControllerUnloaded(CallbackInfo callbackInfo) {
        // When m_5776_ reports true, the original update runs unchanged and no deferred rescan is
        // taken.
        if (this.level.m_5776_()) {
            return;
        }

        if (!this.level.m_46749_(this.pos)) {
            // The controller's chunk is unloaded: mark it as not loaded and skip the rest of this update.
            this.amILoaded = false;
            callbackInfo.cancel();
            return;
        }

        // Run a rescan deferred while the origin was unloaded, once the controller is accessible again.
        if (((DeferredGraphRescan) this.nodeGraph).vaultintegrations$takeDeferredRescan()) {
            // Uses the controller position, which the check above just found loaded, so the graph
            // mixin's head check lets this invalidation through instead of deferring it again.
            this.nodeGraph.invalidate(Action.PERFORM, this.level, this.pos);
        }
    }
}
