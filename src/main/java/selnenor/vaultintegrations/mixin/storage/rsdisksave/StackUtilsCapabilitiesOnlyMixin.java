/*
 * Inside StackUtils.serializeStackToNbt, the ItemStack.save call is replaced so that only the
 * stack's serialized capabilities go into the holder tag, under the ForgeCaps key. Everything else
 * save would have added is left out of that tag.
 */
package selnenor.vaultintegrations.mixin.storage.rsdisksave;

import com.refinedmods.refinedstorage.util.StackUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = StackUtils.class, remap = false)
public abstract class StackUtilsCapabilitiesOnlyMixin {
	@Redirect(
		method = "serializeStackToNbt",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/world/item/ItemStack;save(Lnet/minecraft/nbt/CompoundTag;)Lnet/minecraft/nbt/CompoundTag;",
			remap = true
		)
	)
	private static CompoundTag vaultintegrations$writeOnlyCapabilities(
		final ItemStack stack,
		final CompoundTag capabilitiesHolder
	) {
		final CompoundTag capabilities = ((CapabilityProviderInvoker) (Object) stack).vaultintegrations$serializeCaps();

		// A null result, or one caught by the m_128456_ check, leaves the holder untouched, and it
		// is returned as given.
		if (capabilities != null && !capabilities.m_128456_()) {
			capabilitiesHolder.m_128365_("ForgeCaps", capabilities);
		}

		return capabilitiesHolder;
	}
}
