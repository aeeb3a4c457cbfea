/*
 * Exposes the slotNumber field of CraftingTweaks' CompressMessage so MixinCompressMessage can
 * bounds-check it before handle runs.
 */
package selnenor.vaultintegrations.mixin;

import net.blay09.mods.craftingtweaks.network.CompressMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

@Pseudo
@Mixin(value = CompressMessage.class, remap = false)
public interface CompressMessageAccessor {
    @Accessor("slotNumber")
    int vi$getSlotNumber();
}
