/*
 * Limits the size of an item storage tracker's change map after it is loaded from NBT and after
 * each change is recorded. Both paths read the limit from the storage-fix config, never below 1.
 * They share one trimming routine that drops the entries with the lowest time values.
 */
package selnenor.vaultintegrations.mixin.storage.tracker;

import com.refinedmods.refinedstorage.api.storage.tracker.StorageTrackerEntry;
import com.refinedmods.refinedstorage.apiimpl.storage.tracker.ItemStorageTracker;

import selnenor.vaultintegrations.storage.StorageFix;
import selnenor.vaultintegrations.storage.StorageFixConfig;

import java.util.Comparator;
import java.util.Map;

import net.minecraft.nbt.ListTag;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Trims the tracked set to the {@code maxEntriesPerTracker} most recent
 * entries whenever the set grows 25% past that cap, and immediately after
 * loading from NBT. The oldest entries past the cap are dropped.
 */
@Mixin(value = ItemStorageTracker.class, remap = false)
public abstract class ItemStorageTrackerCapMixin {

    @Shadow
    @Final
    private Map<?, StorageTrackerEntry> changes;

    @Unique
    private static final int vaultintegrations$minimumEntries = 1;

    @Inject(method = "readFromNbt", at = @At("RETURN"))
    private void vaultintegrations$capAfterLoading(ListTag list, CallbackInfo callbackInfo) {
        // After loading, the map is trimmed straight to the limit, with no 25% slack.
        vaultintegrations$keepNewestEntries(vaultintegrations$maxEntries());
    }

    @Inject(method = "changed", at = @At("RETURN"))
    private void vaultintegrations$capWhenGrownPastLimit(CallbackInfo callbackInfo) {
        int maxEntries = vaultintegrations$maxEntries();
        // Only re-trim once the set has grown 25% past the limit,
        // instead of re-sorting the whole map on every change
        int triggerThreshold = maxEntries + maxEntries / 4;
        if (this.changes.size() > triggerThreshold) {
            vaultintegrations$keepNewestEntries(maxEntries);
        }
    }

    @Unique
    private void vaultintegrations$keepNewestEntries(int maxEntries) {
        int entriesToDrop = this.changes.size() - maxEntries;
        if (entriesToDrop <= 0) {
            return;
        }

        // Keys are collected into a list before removal so the map is not modified while its entry
        // set is still being streamed.
        this.changes.entrySet().stream()
            .sorted(Comparator.comparingLong(entry -> entry.getValue().getTime()))
            .limit(entriesToDrop)
            .map(Map.Entry::getKey)
            .toList()
            .forEach(this.changes::remove);
    }

    @Unique
    private static int vaultintegrations$maxEntries() {
        return Math.max(vaultintegrations$minimumEntries, StorageFixConfig.getSetting(StorageFix.REFINED_STORAGE_TRACKER_CLEANUP, "maxEntriesPerTracker"));
    }
}
