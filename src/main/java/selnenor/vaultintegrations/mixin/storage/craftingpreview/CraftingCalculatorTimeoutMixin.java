/*
 * Caps Refined Storage's autocrafting calculation timeout with a value from StorageFixConfig. The
 * redirect swaps the timeout getter that calculateInternal calls.
 */
package selnenor.vaultintegrations.mixin.storage.craftingpreview;

import com.refinedmods.refinedstorage.apiimpl.autocrafting.task.v6.calculator.CraftingCalculator;
import com.refinedmods.refinedstorage.config.ServerConfig;

import selnenor.vaultintegrations.storage.StorageFix;
import selnenor.vaultintegrations.storage.StorageFixConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = CraftingCalculator.class, remap = false)
public abstract class CraftingCalculatorTimeoutMixin {
    @Redirect(
            method = "calculateInternal",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/refinedmods/refinedstorage/config/ServerConfig$Autocrafting;getCalculationTimeoutMs()I"
            )
    )
    private int vaultintegrations$capCalculationTime(ServerConfig.Autocrafting autocraftingConfig) {
        // Read on every calculation, so a changed setting applies to the next preview.
        int cappedMilliseconds = StorageFixConfig.getSetting(
                StorageFix.REFINED_STORAGE_CRAFTING_PREVIEW_CAP,
                "maxCalculationMilliseconds"
        );

        // The minimum can only shorten the timeout. With a server value of 5000 and a cap of 2000,
        // 2000 is used; with a cap of 10000, 5000 stays.
        return Math.min(autocraftingConfig.getCalculationTimeoutMs(), cappedMilliseconds);
    }
}
