/*
 * Exposes CapabilityProvider's serializeCaps so the StackUtils mixin can read a stack's capability
 * data.
 */
package selnenor.vaultintegrations.mixin.storage.rsdisksave;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.CapabilityProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = CapabilityProvider.class, remap = false)
public interface CapabilityProviderInvoker {
	@Invoker("serializeCaps")
	CompoundTag vaultintegrations$serializeCaps();
}
