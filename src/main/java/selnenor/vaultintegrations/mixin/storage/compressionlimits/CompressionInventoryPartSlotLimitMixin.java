/*
 * Fills in missing stack limits on compression slot definitions after Sophisticated Storage has
 * built them. The injection runs at the return of getSlotDefinitions and walks the returned map's
 * values through CompressionSlotDefinitionAccessor. A definition that is accessible but has a
 * negative limit gets the limit the parent InventoryHandler reports as base for that slot's item.
 * Definitions that already have a limit, or are not accessible, pass through untouched.
 */
package selnenor.vaultintegrations.mixin.storage.compressionlimits;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedstorage.upgrades.compression.CompressionInventoryPart;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = CompressionInventoryPart.class, remap = false)
public abstract class CompressionInventoryPartSlotLimitMixin {
    /**
     * Shadow of the target's handler, read only to ask for base stack limits.
     */
    @Shadow
    @Final
    private InventoryHandler parent;

    // Accessible slot definitions without a limit fall back to the parent's base stack limit.
    @Inject(method = "getSlotDefinitions", at = @At("RETURN"))
    private void vaultintegrations$limitSlotsDefinedAfterLimits(
            Item item,
            int slotsOnLine,
            Map<Integer, ItemStack> limitStacks,
            CallbackInfoReturnable<Map<Integer, ?>> callbackInfo
    ) {
        // The definitions are changed in place through the accessor, so the map the caller
        // receives already carries the new limits.
        for (Object slotDefinitionObject : callbackInfo.getReturnValue().values()) {
            CompressionSlotDefinitionAccessor slotDefinition = (CompressionSlotDefinitionAccessor) slotDefinitionObject;
            // A negative limit counts as unset; zero or any positive value is kept as the existing
            // limit.
            if (!slotDefinition.vaultintegrations$isAccessible()
                || slotDefinition.vaultintegrations$getSlotLimit() >= 0) {
                continue;
            }

            // Builds a stack from the definition's item so the base limit is asked per compressed
            // item.
            ItemStack compressedItem = new ItemStack(slotDefinition.vaultintegrations$getItem());
            slotDefinition.vaultintegrations$setSlotLimit(parent.getBaseStackLimit(compressedItem));
        }
    }
}
