/*
 * Puts vault ordering ahead of Quark's stack comparison: when SortingHelper.compare ranks two
 * stacks differently, its result replaces stackCompare's, and a null or zero result lets Quark
 * compare them as usual.
 */
package selnenor.vaultintegrations.mixin;

import selnenor.vaultintegrations.sort.SortingHelper;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import vazkii.quark.base.handler.SortingHandler;

@Pseudo
@Mixin(value = SortingHandler.class, remap = false)
public class MixinQuarkSortingHandler {

    @Inject(method = "stackCompare", at = @At("HEAD"), cancellable = true, remap = false)
    private static void vi$vaultCompare(ItemStack a, ItemStack b, CallbackInfoReturnable<Integer> cir) {
        Integer result = SortingHelper.compare(a, b);
        // The null test runs first, so the unboxing in result != 0 never meets a null.
        if (result != null && result != 0) {
            cir.setReturnValue(result);
        }
    }
}
