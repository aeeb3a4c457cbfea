/*
 * Skips recalculating a Refined Storage network's energy usage while nothing that affects it has
 * changed. A flag is raised by any node-graph change and by redstone power or mode changes, and is
 * cleared whenever the original updateEnergyUsage is allowed to run. While the flag is clear, the
 * update is cancelled except on ticks that are a multiple of the configured interval.
 */
package selnenor.vaultintegrations.mixin.storage.lazyenergy;

import com.refinedmods.refinedstorage.api.network.INetworkNodeGraph;
import com.refinedmods.refinedstorage.apiimpl.network.Network;

import selnenor.vaultintegrations.storage.StorageFix;
import selnenor.vaultintegrations.storage.StorageFixConfig;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Network.class, remap = false)
public abstract class NetworkLazyEnergyMixin {
	@Shadow
	@Final
	private INetworkNodeGraph nodeGraph;

	@Shadow
	private int ticks;

	/**
	 * Starts true so the first energy update after construction always runs in full.
	 */
	@Unique
	private boolean vaultintegrations$energyUsageOutdated = true;

	@Inject(method = "<init>", at = @At("RETURN"))
	private void vaultintegrations$recalculateEnergyWhenGraphChanges(final CallbackInfo callbackInfo) {
		this.nodeGraph.addListener(() -> this.vaultintegrations$energyUsageOutdated = true);
	}

	@Inject(method = {"setRedstonePowered", "setRedstoneMode"}, at = @At("HEAD"))
	private void vaultintegrations$recalculateEnergyWhenRedstoneChanges(final CallbackInfo callbackInfo) {
		this.vaultintegrations$energyUsageOutdated = true;
	}

	@Inject(method = "updateEnergyUsage", at = @At("HEAD"), cancellable = true)
	private void vaultintegrations$skipUnchangedEnergyUsage(final CallbackInfo callbackInfo) {
		final int recalculationInterval =
			StorageFixConfig.getSetting(StorageFix.REFINED_STORAGE_LAZY_ENERGY, "energyRecalculationIntervalTicks");

		// Interval 20: at ticks 41 with no change the update is cancelled, and at ticks 40 it
		// runs; an interval of 1 or less never cancels.
		if (!this.vaultintegrations$energyUsageOutdated &&
			recalculationInterval > 1 &&
			this.ticks % recalculationInterval != 0) {
			callbackInfo.cancel();

			return;
		}

		// Reached only when the original body is about to run, so a graph or redstone change made
		// later raises the flag again.
		this.vaultintegrations$energyUsageOutdated = false;
	}
}
