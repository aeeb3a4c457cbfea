/*
 * Swaps item keys inserted into AE2 network storage for a lean form of the same jewel when
 * StoredJewels.needsLeanForm flags the stack, so the original insert stores the lean stack.
 */
package selnenor.vaultintegrations.mixin.storage.leanjewels;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.me.storage.NetworkStorage;

import selnenor.vaultintegrations.storage.leanjewels.StoredJewels;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = NetworkStorage.class, remap = false)
public abstract class NetworkStorageLeanJewelInsertMixin {
	@ModifyVariable(method = "insert", at = @At("HEAD"), argsOnly = true)
	private AEKey vaultintegrations$storeJewelsInLeanForm(final AEKey insertedKey) {
		// Non-item keys, such as fluids, pass through unchanged.
		if (!(insertedKey instanceof AEItemKey itemKey)) {
			return insertedKey;
		}

		final ItemStack stack = itemKey.toStack();

		if (!StoredJewels.needsLeanForm(stack)) {
			return insertedKey;
		}

		// The returned key replaces the insert argument before the original body reads it.
		return AEItemKey.of(StoredJewels.inLeanForm(stack));
	}
}
