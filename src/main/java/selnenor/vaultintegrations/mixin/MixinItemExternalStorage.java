/*
 * Replaces Refined Storage's item extraction from an external inventory with a loop over the
 * handler's slots that gathers up to the requested size. Matching uses RS's comparer with the
 * caller's flags; when REFINED_STORAGE_SINGLE_VARIANT_EXTRACT is active, the first slot taken
 * fixes the variant. Each slot is drained through extractFromSlot. The gathered stack always
 * becomes the return value, so the original method body never runs.
 */
package selnenor.vaultintegrations.mixin;

import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.api.util.IComparer;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.storage.externalstorage.ItemExternalStorage;

import selnenor.vaultintegrations.storage.StorageFix;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemExternalStorage.class, remap = false, priority = 900)
public class MixinItemExternalStorage {

    @Shadow
    @Final
    private Supplier<IItemHandler> handlerSupplier;

    @Inject(method = "extract(Lnet/minecraft/world/item/ItemStack;IILcom/refinedmods/refinedstorage/api/util/Action;)Lnet/minecraft/world/item/ItemStack;",
            at = @At("HEAD"), cancellable = true)
    private void vi$fixExtract(
            ItemStack stack,
            int size,
            int flags,
            Action action,
            CallbackInfoReturnable<ItemStack> cir
    ) {
        // An empty request is handed back as is, without touching the handler.
        if (stack.m_41619_()) {
            cir.setReturnValue(stack);
            return;
        }

        IItemHandler handler = handlerSupplier.get();
        if (handler == null) {
            cir.setReturnValue(ItemStack.f_41583_);
            return;
        }

        IComparer comparer = API.instance().getComparer();
        boolean simulate = action == Action.SIMULATE;
        boolean extractOneVariantOnly = StorageFix.REFINED_STORAGE_SINGLE_VARIANT_EXTRACT.isActive();
        int remaining = size;
        ItemStack received = ItemStack.f_41583_;

        // The loop stops once remaining reaches 0; a request for 10 over slots holding 6 and 8
        // takes 6, then 4.
        for (int i = 0; i < handler.getSlots() && remaining > 0; ++i) {
            ItemStack slotStack = handler.getStackInSlot(i);
            if (slotStack.m_41619_()) continue;

            // In single-variant mode the first matched variant locks the extract: every further
            // slot must match that variant exactly, NBT included, so variants are never mixed
            // into one result.
            boolean variantLocked = extractOneVariantOnly && !received.m_41619_();
            ItemStack matchTemplate = variantLocked ? received : stack;
            int matchFlags = variantLocked ? flags | IComparer.COMPARE_NBT : flags;
            if (!comparer.isEqual(slotStack, matchTemplate, matchFlags)) continue;

            ItemStack template = slotStack.m_41777_();
            // The per-slot request is capped by the template's size, so extractFromSlot is never
            // asked for more than the slot held when read.
            int fromSlot = extractFromSlot(handler, i, Math.min(remaining, template.m_41613_()), simulate);
            if (fromSlot <= 0) continue;

            // The first slot that gives anything creates the result from its template; later slots
            // only raise its count by fromSlot, so the result keeps the first slot's item data.
            if (received.m_41619_()) {
                received = ItemHandlerHelper.copyStackWithSize(template, fromSlot);
            } else {
                received.m_41769_(fromSlot);
            }
            remaining -= fromSlot;
        }

        cir.setReturnValue(received);
    }

    /**
     * Extracts up to {@code amount} from one slot, retrying for handlers that return items in
     * increments smaller than requested. A simulation stops after the first call.
     */
    private static int extractFromSlot(IItemHandler handler, int slot, int amount, boolean simulate) {
        int extracted = 0;
        // The loop keeps asking for the shortfall, so a handler that hands out 1 at a time for a
        // request of 3 is called three times.
        while (extracted < amount) {
            ItemStack got = handler.extractItem(slot, amount - extracted, simulate);
            // An empty reply ends the loop, and the amount gathered so far is returned.
            if (got.m_41619_()) break;
            extracted += got.m_41613_();
            if (simulate) {
                // A simulated full stack counts as the whole request.
                return got.m_41613_() >= got.m_41741_() ? amount : extracted;
            }
        }
        // Math.min caps the total at amount in case the handler returns more than it was asked
        // for.
        return Math.min(extracted, amount);
    }
}
