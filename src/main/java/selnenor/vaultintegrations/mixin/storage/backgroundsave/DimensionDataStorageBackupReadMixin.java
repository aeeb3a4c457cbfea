/*
 * Sends reads of three named saved-data files through SavedDataFiles.readWithFallbacks instead of
 * the vanilla readSavedData body. For those names, the fallback result becomes the return value.
 * All other names are read as before.
 */
package selnenor.vaultintegrations.mixin.storage.backgroundsave;

import selnenor.vaultintegrations.storage.save.SavedDataFiles;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DimensionDataStorage.class)
public abstract class DimensionDataStorageBackupReadMixin {
    /**
     * These are matched exactly against the name argument, which does not include the .dat suffix.
     */
    @Unique
    private static final Set<String> vaultintegrations$backedUpDataNames = Set.of(
            "disk_manager",
            "sophisticatedbackpacks",
            "sophisticatedstorage"
    );

    @Shadow
    @Final
    private File f_78146_;

    @Inject(method = "readSavedData", at = @At("HEAD"), cancellable = true)
    private <T extends SavedData> void vaultintegrations$readWithBackupFallback(Function<CompoundTag, T> reader,
            String name, CallbackInfoReturnable<T> callbackInfo) {
        if (!vaultintegrations$backedUpDataNames.contains(name)) {
            return;
        }

        // The file is resolved in the shadowed f_78146_ directory as name plus .dat, and an empty
        // list of extra candidates is passed. Setting the return value cancels the vanilla read,
        // even when the fallback returns null.
        callbackInfo.setReturnValue(SavedDataFiles.readWithFallbacks(new File(this.f_78146_, name + ".dat"), reader, List.of()));
    }
}
