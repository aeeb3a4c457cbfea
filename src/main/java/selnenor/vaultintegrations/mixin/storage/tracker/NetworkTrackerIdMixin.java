/*
 * Hooks the two tracker getters of Network right after each UUID.randomUUID call inside them. The
 * server level's network manager is therefore marked for saving only on the path where a tracker
 * id is newly generated, not on every lookup.
 */
package selnenor.vaultintegrations.mixin.storage.tracker;

import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.network.Network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Network.class, remap = false)
public abstract class NetworkTrackerIdMixin {

    /**
     * The level the network lives in, used to look up its network manager.
     */
    @Shadow
    @Final
    private Level level;

    @Inject(
        method = {"getItemStorageTracker", "getFluidStorageTracker"},
        at = @At(value = "INVOKE", target = "Ljava/util/UUID;randomUUID()Ljava/util/UUID;", shift = At.Shift.AFTER)
    )
    private void vaultintegrations$saveNewTrackerId(CallbackInfoReturnable<?> callbackInfo) {
        // Mark the network data for saving so a newly generated tracker id is persisted
        API.instance().getNetworkManager((ServerLevel) this.level).markForSaving();
    }
}
