/*
 * Thins out external storage polling in Refined Storage. The redirect wraps the
 * IExternalStorage.update call inside the node's update, and only lets it through on ticks chosen
 * from the configured interval and the node's position.
 */
package selnenor.vaultintegrations.mixin.storage.externalpolling;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.storage.externalstorage.IExternalStorage;
import com.refinedmods.refinedstorage.apiimpl.network.node.ExternalStorageNetworkNode;
import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode;

import selnenor.vaultintegrations.storage.StorageFix;
import selnenor.vaultintegrations.storage.StorageFixConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ExternalStorageNetworkNode.class, remap = false)
public abstract class ExternalStorageNetworkNodePollingMixin {
    /**
     * Shadowed tick counter of the node, only read here to decide whether this tick polls.
     */
    @Shadow
    private int networkTicks;

    @Redirect(
            method = "update",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/refinedmods/refinedstorage/api/storage/externalstorage/IExternalStorage;update(Lcom/refinedmods/refinedstorage/api/network/INetwork;)V"
            )
    )
    private void vaultintegrations$pollEveryFewTicks(IExternalStorage<?> storage, INetwork network) {
        int pollInterval = StorageFixConfig.getSetting(
                StorageFix.REFINED_STORAGE_EXTERNAL_STORAGE_POLLING,
                "pollIntervalTicks"
        );

        // An interval of 1, 0 or less polls every tick as before, and this also keeps the floorMod
        // below from being given zero.
        if (pollInterval <= 1) {
            storage.update(network);
            return;
        }

        // Offset by position so nodes don't all poll on the same tick.
        int spreadOffset = Math.floorMod(((NetworkNode) (Object) this).getPos().hashCode(), pollInterval);
        // With interval 20 and offset 7, polling happens when networkTicks is 13, 33, 53 and so
        // on.
        if ((networkTicks + spreadOffset) % pollInterval == 0) {
            storage.update(network);
        }
    }
}
