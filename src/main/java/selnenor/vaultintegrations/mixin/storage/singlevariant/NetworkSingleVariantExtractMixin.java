/*
 * Intercepts every call to the network's five-argument item extraction and answers it itself, so
 * the original body never runs. It walks the storage cache's storages in order, pulling from each
 * until the requested amount is reached. Afterwards it reduces the network's item cache by what it
 * took.
 */
package selnenor.vaultintegrations.mixin.storage.singlevariant;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.storage.AccessType;
import com.refinedmods.refinedstorage.api.storage.IStorage;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCache;
import com.refinedmods.refinedstorage.api.storage.externalstorage.IExternalStorage;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.api.util.IComparer;
import com.refinedmods.refinedstorage.apiimpl.network.Network;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the network's item extraction so that a single request only ever
 * returns one variant: once the first storage yields items, the remaining
 * storages are matched against the stack collected so far.
 */
@Mixin(value = Network.class, remap = false)
public abstract class NetworkSingleVariantExtractMixin {

    @Shadow
    @Final
    private IStorageCache<ItemStack> itemStorage;

    @Inject(
        method = "extractItem(Lnet/minecraft/world/item/ItemStack;IILcom/refinedmods/refinedstorage/api/util/Action;Ljava/util/function/Predicate;)Lnet/minecraft/world/item/ItemStack;",
        at = @At("HEAD"),
        cancellable = true
    )
    private void vaultintegrations$extractOneVariantOnly(
        ItemStack requestedStack,
        int requestedAmount,
        int flags,
        Action action,
        Predicate<IStorage<ItemStack>> storageFilter,
        CallbackInfoReturnable<ItemStack> callbackInfo
    ) {
        // An empty request returns that same empty stack at once and touches no storage.
        if (requestedStack.m_41619_()) {
            callbackInfo.setReturnValue(requestedStack);
            return;
        }

        INetwork network = (INetwork) (Object) this;

        int receivedAmount = 0;
        int extractedExternally = 0;
        ItemStack collected = ItemStack.f_41583_;

        for (IStorage<ItemStack> storage : this.itemStorage.getStorages()) {
            // Storages rejected by the caller's filter, and insert-only storages, are never
            // extracted from.
            if (!storageFilter.test(storage) || storage.getAccessType() == AccessType.INSERT) {
                continue;
            }

            // After the first hit, further storages are matched against the collected variant
            ItemStack matchTemplate = collected.m_41619_() ? requestedStack : collected;
            // Later storages get the caller's flags with COMPARE_NBT OR'd in, while the first
            // storage sees the flags unchanged.
            int matchFlags = collected.m_41619_() ? flags : flags | IComparer.COMPARE_NBT;
            // Each storage is asked only for the amount still missing: 64 requested with 40
            // already collected asks for 24.
            ItemStack took = storage.extract(matchTemplate, requestedAmount - receivedAmount, matchFlags, action);
            if (took.m_41619_()) {
                continue;
            }

            // External storages are updated against the network and counted only when performing;
            // a simulated extraction counts nothing here.
            if (storage instanceof IExternalStorage<ItemStack> externalStorage && action == Action.PERFORM) {
                externalStorage.update(network);
                extractedExternally += took.m_41613_();
            }

            if (collected.m_41619_()) {
                collected = took;
            } else {
                // Later hits grow the stack returned by the first hit rather than a copy of it.
                collected.m_41769_(took.m_41613_());
            }
            receivedAmount += took.m_41613_();

            if (receivedAmount == requestedAmount) {
                break;
            }
        }

        // The cache is reduced only by what came from non-external storages, so 10 collected with
        // 4 from external storage removes 6. A simulation never changes the cache.
        if (collected.m_41613_() - extractedExternally > 0 && action == Action.PERFORM) {
            this.itemStorage.remove(collected, collected.m_41613_() - extractedExternally, false);
        }

        callbackInfo.setReturnValue(collected);
    }
}
