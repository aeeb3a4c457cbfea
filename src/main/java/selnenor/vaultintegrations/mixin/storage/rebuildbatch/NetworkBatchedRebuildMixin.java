/*
 * Flushes deferred rebuilds at the start of every Refined Storage network update. The crafting
 * manager goes first so its pattern index is current before the item and fluid caches rebuild. Any
 * reads later in the tick then find nothing pending.
 */
package selnenor.vaultintegrations.mixin.storage.rebuildbatch;

import com.refinedmods.refinedstorage.api.autocrafting.ICraftingManager;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCache;
import com.refinedmods.refinedstorage.apiimpl.network.Network;

import selnenor.vaultintegrations.storage.rebuildbatch.PendingRebuild;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Network.class, remap = false)
public abstract class NetworkBatchedRebuildMixin {
	@Shadow
	@Final
	private IStorageCache<ItemStack> itemStorage;

	@Shadow
	@Final
	private IStorageCache<FluidStack> fluidStorage;

	@Shadow
	@Final
	private ICraftingManager craftingManager;

	/**
	 * The casts hold only while these fields contain the CraftingManager, ItemStorageCache and
	 * FluidStorageCache classes that the sibling mixins make PendingRebuild; any other
	 * implementation would throw ClassCastException.
	 */
	@Inject(method = "update", at = @At("HEAD"))
	private void vaultintegrations$runBatchedRebuilds(final CallbackInfo callbackInfo) {
		((PendingRebuild) this.craftingManager).vaultintegrations$rebuildIfPending();
		((PendingRebuild) this.itemStorage).vaultintegrations$rebuildIfPending();
		((PendingRebuild) this.fluidStorage).vaultintegrations$rebuildIfPending();
	}
}
