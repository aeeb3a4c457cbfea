/*
 * Registers the static event handler classes on the Forge event bus only for fixes whose isActive
 * check passes, which may trigger the first config load.
 */
package selnenor.vaultintegrations.storage;

import selnenor.vaultintegrations.storage.barrelpack.PackedStorageDrops;
import selnenor.vaultintegrations.storage.tracker.UnusedTrackerCleanup;

import net.minecraftforge.common.MinecraftForge;

public final class StorageFixEvents {
	private StorageFixEvents() {
	}

	public static void register() {
		if (StorageFix.REFINED_STORAGE_TRACKER_CLEANUP.isActive()) {
			MinecraftForge.EVENT_BUS.register(UnusedTrackerCleanup.class);
		}
		if (StorageFix.SOPHISTICATED_PACKED_BREAKS.isActive()) {
			MinecraftForge.EVENT_BUS.register(PackedStorageDrops.class);
		}
	}
}
