/*
 * Exposes Network's private item and fluid storage tracker id fields as getters, read by casting a
 * Network to this interface.
 */
package selnenor.vaultintegrations.mixin.storage.tracker;

import com.refinedmods.refinedstorage.apiimpl.network.Network;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = Network.class, remap = false)
public interface NetworkTrackerIdAccessor {

    @Accessor("itemStorageTrackerId")
    UUID vaultintegrations$getItemStorageTrackerId();

    @Accessor("fluidStorageTrackerId")
    UUID vaultintegrations$getFluidStorageTrackerId();
}
