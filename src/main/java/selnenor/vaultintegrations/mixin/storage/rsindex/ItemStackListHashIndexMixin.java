/*
 * Speeds up Refined Storage's ItemStackList by hooking add, remove, get and getEntry at their head
 * and answering them from a hash index of entries keyed by each stack's m_41720_ and m_41783_
 * values. The index must hold exactly the entries in the stacks multimap and the UUID index map,
 * so every insertion or removal here updates all three together. Clear and copy are hooked at
 * return so the index stays in step with the list. When a hook sets no return value, the original
 * method runs unchanged.
 */
package selnenor.vaultintegrations.mixin.storage.rsindex;

import com.google.common.collect.ArrayListMultimap;
import com.refinedmods.refinedstorage.api.util.IComparer;
import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.api.util.StackListEntry;
import com.refinedmods.refinedstorage.api.util.StackListResult;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.util.ItemStackList;

import selnenor.vaultintegrations.storage.rsindex.HashIndexedStackList;
import selnenor.vaultintegrations.storage.rsindex.RefinedStorageCompareFlags;
import selnenor.vaultintegrations.storage.rsindex.StackHashIndex;

import java.util.Map;
import java.util.UUID;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemStackList.class, remap = false)
public abstract class ItemStackListHashIndexMixin implements HashIndexedStackList {

    @Shadow
    @Final
    private ArrayListMultimap<Item, StackListEntry<ItemStack>> stacks;

    @Shadow
    @Final
    private Map<UUID, ItemStack> index;

    /**
     * Holds the same StackListEntry objects as stacks, bucketed by the m_41720_ and m_41783_
     * values of each entry's stack; every instance starts with its own empty index from this
     * initializer.
     */
    @Unique
    private final StackHashIndex<StackListEntry<ItemStack>> vaultintegrations$hashIndex =
            new StackHashIndex<>(entry -> entry.getStack().m_41720_(), entry -> entry.getStack().m_41783_());

    @Inject(method = "add(Lnet/minecraft/world/item/ItemStack;I)Lcom/refinedmods/refinedstorage/api/util/StackListResult;", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$addThroughHashIndex(ItemStack stack, int size, CallbackInfoReturnable<StackListResult<ItemStack>> callbackInfo) {
        // Empty stacks and non-positive sizes return without a result, which leaves them to the
        // original add.
        if (stack.m_41619_() || size <= 0) {
            return;
        }

        // The index only narrows the search; each candidate is still checked with
        // isEqualNoQuantity, and the first match absorbs the whole size.
        for (StackListEntry<ItemStack> entry : this.vaultintegrations$hashIndex.candidates(stack.m_41720_(), stack.m_41783_())) {
            ItemStack otherStack = entry.getStack();

            if (API.instance().getComparer().isEqualNoQuantity(otherStack, stack)) {
                // Summing in long avoids int overflow: with 2147483600 stored and size 100 the sum
                // exceeds Integer.MAX_VALUE, so the count is pinned at Integer.MAX_VALUE rather
                // than wrapping negative.
                if ((long) otherStack.m_41613_() + size > Integer.MAX_VALUE) {
                    otherStack.m_41764_(Integer.MAX_VALUE);
                } else {
                    otherStack.m_41769_(size);
                }

                // Setting the return value cancels the original add, so its own scan never runs
                // for this call.
                callbackInfo.setReturnValue(new StackListResult<>(otherStack, entry.getId(), size));
                return;
            }
        }

        // No stored stack matched, so a copy sized to size is stored and the caller's stack object
        // is not kept.
        StackListEntry<ItemStack> newEntry = new StackListEntry<>(ItemHandlerHelper.copyStackWithSize(stack, size));
        // The new entry goes into stacks, the UUID index and the hash index together; leaving one
        // out would make indexed lookups disagree with the list's own contents.
        this.stacks.put(stack.m_41720_(), newEntry);
        this.index.put(newEntry.getId(), newEntry.getStack());
        this.vaultintegrations$hashIndex.add(newEntry);
        callbackInfo.setReturnValue(new StackListResult<>(newEntry.getStack(), newEntry.getId(), size));
    }

    @Inject(method = "remove(Lnet/minecraft/world/item/ItemStack;I)Lcom/refinedmods/refinedstorage/api/util/StackListResult;", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$removeThroughHashIndex(ItemStack stack, int size, CallbackInfoReturnable<StackListResult<ItemStack>> callbackInfo) {
        // If no candidate matches, no return value is set and the original remove runs instead.
        for (StackListEntry<ItemStack> entry : this.vaultintegrations$hashIndex.candidates(stack.m_41720_(), stack.m_41783_())) {
            ItemStack otherStack = entry.getStack();

            if (!API.instance().getComparer().isEqualNoQuantity(otherStack, stack)) {
                continue;
            }

            // Removing at least the stored count drops the entry from all three structures and
            // reports the whole stored count as the change: with 5 stored and size 8 the result
            // carries -5.
            if (otherStack.m_41613_() - size <= 0) {
                this.stacks.remove(otherStack.m_41720_(), entry);
                this.index.remove(entry.getId());
                this.vaultintegrations$hashIndex.remove(entry);
                callbackInfo.setReturnValue(new StackListResult<>(otherStack, entry.getId(), -otherStack.m_41613_()));
            } else {
                // Otherwise the stored stack shrinks in place and the result reports -size.
                otherStack.m_41774_(size);
                callbackInfo.setReturnValue(new StackListResult<>(otherStack, entry.getId(), -size));
            }

            return;
        }
    }

    @Inject(method = "get(Lnet/minecraft/world/item/ItemStack;I)Lnet/minecraft/world/item/ItemStack;", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$getThroughHashIndex(ItemStack stack, int flags, CallbackInfoReturnable<ItemStack> callbackInfo) {
        // A null entry means the index cannot answer this lookup exactly, so no value is set and
        // the original get runs its usual scan.
        StackListEntry<ItemStack> entry = this.vaultintegrations$findEntryWhenIndexAnswersExactly(stack, flags);

        if (entry != null) {
            callbackInfo.setReturnValue(entry.getStack());
        }
    }

    @Inject(method = "getEntry(Lnet/minecraft/world/item/ItemStack;I)Lcom/refinedmods/refinedstorage/api/util/StackListEntry;", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$getEntryThroughHashIndex(ItemStack stack, int flags, CallbackInfoReturnable<StackListEntry<ItemStack>> callbackInfo) {
        // Same rule as get: a null entry leaves the lookup to the original getEntry.
        StackListEntry<ItemStack> entry = this.vaultintegrations$findEntryWhenIndexAnswersExactly(stack, flags);

        if (entry != null) {
            callbackInfo.setReturnValue(entry);
        }
    }

    @Inject(method = "clear", at = @At("RETURN"))
    private void vaultintegrations$clearHashIndex(CallbackInfo callbackInfo) {
        // Runs after the original clear has emptied stacks and the UUID map, so the index is
        // emptied to match.
        this.vaultintegrations$hashIndex.clear();
    }

    /**
     * The copy starts with its own empty hash index, so it is rebuilt from the copy's stacks once
     * the original copy has filled them; the cast requires the returned list to carry this mixin.
     */
    @Inject(method = "copy", at = @At("RETURN"))
    private void vaultintegrations$indexTheCopy(CallbackInfoReturnable<IStackList<ItemStack>> callbackInfo) {
        ((HashIndexedStackList) callbackInfo.getReturnValue()).vaultintegrations$rebuildHashIndex();
    }

    @Override
    public void vaultintegrations$rebuildHashIndex() {
        // Indexes every entry currently held in stacks; the UUID map is left as it is.
        this.vaultintegrations$hashIndex.rebuild(this.stacks.values());
    }

    /**
     * Returns an entry for lookups the index can answer exactly, and null otherwise.
     *
     * Only lookups that compare NBT and set nothing beyond Refined Storage's own bits are
     * answered through the index. Any other lookup falls through to the original scan.
     */
    @Unique
    private StackListEntry<ItemStack> vaultintegrations$findEntryWhenIndexAnswersExactly(ItemStack stack, int flags) {
        // Candidates are chosen by the query's m_41783_ value as well as m_41720_, so a lookup
        // that does not compare NBT could match stacks outside them and must fall back.
        if ((flags & IComparer.COMPARE_NBT) == 0 || !RefinedStorageCompareFlags.carriesRefinedStorageBitsOnly(flags)) {
            return null;
        }

        for (StackListEntry<ItemStack> entry : this.vaultintegrations$hashIndex.candidates(stack.m_41720_(), stack.m_41783_())) {
            // isEqual runs with the caller's flags, so the comparer, not the index, decides the
            // match.
            if (API.instance().getComparer().isEqual(entry.getStack(), stack, flags)) {
                return entry;
            }
        }

        return null;
    }
}
