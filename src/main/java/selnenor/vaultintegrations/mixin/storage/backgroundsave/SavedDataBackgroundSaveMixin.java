/*
 * Sends SavedData.save(File) for three storage-mod data classes to BackgroundSavedDataWriter and
 * cancels the vanilla save for them. Every other SavedData subclass saves as before.
 */
package selnenor.vaultintegrations.mixin.storage.backgroundsave;

import selnenor.vaultintegrations.storage.save.BackgroundSavedDataWriter;

import java.io.File;
import java.util.Set;

import net.minecraft.world.level.saveddata.SavedData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SavedData.class)
public abstract class SavedDataBackgroundSaveMixin {
    /**
     * These names are compared with getClass().getName(), so only these exact runtime classes
     * match. Subclasses with other names keep the normal save.
     */
    @Unique
    private static final Set<String> vaultintegrations$backgroundSavedClassNames = Set.of(
            "io.github.projectet.ae2things.util.StorageManager",
            "net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage",
            "net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage"
    );

    @Inject(method = "save(Ljava/io/File;)V", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$saveStorageFilesInTheBackground(File file, CallbackInfo callbackInfo) {
        if (!vaultintegrations$backgroundSavedClassNames.contains(this.getClass().getName())) {
            return;
        }

        // The cast through Object is needed because the mixin class is not declared as a
        // SavedData, while at runtime this is the SavedData instance. Cancelling after the
        // hand-off stops the file from also being written by the original method.
        BackgroundSavedDataWriter.save((SavedData) (Object) this, file);
        callbackInfo.cancel();
    }
}
