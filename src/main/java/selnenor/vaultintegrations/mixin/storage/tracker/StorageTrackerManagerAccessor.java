/*
 * Exposes StorageTrackerManager's private trackers map, keyed by UUID, as a getter. The accessor
 * returns the field's own map, so changes made through it reach the manager.
 */
package selnenor.vaultintegrations.mixin.storage.tracker;

import com.refinedmods.refinedstorage.api.storage.tracker.IStorageTracker;
import com.refinedmods.refinedstorage.apiimpl.storage.tracker.StorageTrackerManager;

import java.util.Map;
import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = StorageTrackerManager.class, remap = false)
public interface StorageTrackerManagerAccessor {

    @Accessor("trackers")
    Map<UUID, IStorageTracker<?>> vaultintegrations$getTrackers();
}
