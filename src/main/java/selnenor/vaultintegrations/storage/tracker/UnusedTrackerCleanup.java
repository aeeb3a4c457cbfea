/*
 * Once the server has started, removes the Refined Storage storage trackers that no network of
 * any level names as its item or fluid tracker any more, and marks the tracker manager for saving
 * when it removed one.
 */
package selnenor.vaultintegrations.storage.tracker;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.storage.tracker.IStorageTrackerManager;
import com.refinedmods.refinedstorage.apiimpl.API;

import selnenor.vaultintegrations.mixin.storage.tracker.NetworkTrackerIdAccessor;
import selnenor.vaultintegrations.mixin.storage.tracker.StorageTrackerManagerAccessor;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class UnusedTrackerCleanup {
	private UnusedTrackerCleanup() {
	}

	@SubscribeEvent
	public static void onServerStarted(ServerStartedEvent event) {
		MinecraftServer server = event.getServer();
		// Tracker ids are gathered from the networks of every level, since one manager serves all.
		Set<UUID> usedTrackerIds = new HashSet<>();
		for (ServerLevel level : server.m_129785_()) {
			for (INetwork network : API.instance().getNetworkManager(level).all()) {
				NetworkTrackerIdAccessor trackerIds = (NetworkTrackerIdAccessor) network;
				usedTrackerIds.add(trackerIds.vaultintegrations$getItemStorageTrackerId());
				usedTrackerIds.add(trackerIds.vaultintegrations$getFluidStorageTrackerId());
			}
		}

		IStorageTrackerManager manager = API.instance().getStorageTrackerManager(server.m_129783_());
		if (((StorageTrackerManagerAccessor) manager).vaultintegrations$getTrackers().keySet().retainAll(usedTrackerIds)) {
			manager.markForSaving();
		}
	}
}
