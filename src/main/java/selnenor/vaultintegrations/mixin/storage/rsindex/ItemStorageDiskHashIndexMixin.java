/*
 * Routes insert and extract on Refined Storage's ItemStorageDisk through a hash index of the
 * stored ItemStack objects, keyed by their m_41720_ and m_41783_ values, while keeping itemCount,
 * the stacks multimap and onChanged calls in step. The index is rebuilt lazily: any getRawStacks
 * call marks it outdated, and the next insert, or extract that compares NBT, rebuilds it from
 * stacks before use. Stacks added or removed here update the multimap and index together, and a
 * stack removed by the original extract is also dropped from the index. Calls the hooks decline
 * fall through to the original methods.
 */
package selnenor.vaultintegrations.mixin.storage.rsindex;

import com.google.common.collect.Multimap;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.api.util.IComparer;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.storage.disk.ItemStorageDisk;

import selnenor.vaultintegrations.storage.rsindex.RefinedStorageCompareFlags;
import selnenor.vaultintegrations.storage.rsindex.StackHashIndex;

import java.util.Collection;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemStorageDisk.class, remap = false)
public abstract class ItemStorageDiskHashIndexMixin {

    @Shadow
    @Final
    private Multimap<Item, ItemStack> stacks;

    /**
     * Running total of stored items; every path here that grows, shrinks, adds or removes a stored
     * stack adjusts it by the same amount and then calls onChanged.
     */
    @Shadow
    private int itemCount;

    @Shadow
    public abstract int getCapacity();

    @Shadow
    public abstract int getStored();

    @Shadow
    private void onChanged() {
        throw new AssertionError();
    }

    /**
     * Holds the same ItemStack objects as stacks, keyed by their m_41720_ and m_41783_ values.
     */
    @Unique
    private final StackHashIndex<ItemStack> vaultintegrations$hashIndex =
            new StackHashIndex<>(ItemStack::m_41720_, ItemStack::m_41783_);

    /**
     * Set whenever the raw stacks multimap may have been modified without this mixin noticing,
     * so the index is outdated by default and only rebuilt once an insert or extract needs it.
     */
    @Unique
    private boolean vaultintegrations$hashIndexOutdated = true;

    /**
     * Raw access may change stacks without passing through these hooks, so the next indexed lookup
     * must rebuild first.
     */
    @Inject(method = "getRawStacks", at = @At("HEAD"))
    private void vaultintegrations$outdateIndexOnRawAccess(CallbackInfoReturnable<?> callbackInfo) {
        this.vaultintegrations$hashIndexOutdated = true;
    }

    @Inject(method = "insert(Lnet/minecraft/world/item/ItemStack;ILcom/refinedmods/refinedstorage/api/util/Action;)Lnet/minecraft/world/item/ItemStack;", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$insertThroughHashIndex(ItemStack stack, int size, Action action, CallbackInfoReturnable<ItemStack> callbackInfo) {
        // Empty stacks and a disk whose itemCount equals its capacity are left to the original
        // insert; every other call is answered here with the part that was not inserted.
        if (stack.m_41619_() || this.itemCount == this.getCapacity()) {
            return;
        }

        callbackInfo.setReturnValue(this.vaultintegrations$insert(stack, size, action));
    }

    @Inject(method = "extract(Lnet/minecraft/world/item/ItemStack;IILcom/refinedmods/refinedstorage/api/util/Action;)Lnet/minecraft/world/item/ItemStack;", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$extractThroughHashIndex(ItemStack stack, int size, int flags, Action action, CallbackInfoReturnable<ItemStack> callbackInfo) {
        // Empty stacks and flags carrying bits beyond Refined Storage's own are left to the
        // original extract, as are requests with no matching stored stack.
        if (stack.m_41619_() || !RefinedStorageCompareFlags.carriesRefinedStorageBitsOnly(flags)) {
            return;
        }

        ItemStack matchingStack = this.vaultintegrations$findMatchingStack(stack, flags);

        if (matchingStack == null) {
            return;
        }

        // Takes at most what is stored: with 10 stored and size 64, 10 are extracted and the
        // stored stack is removed.
        int extracted = Math.min(size, matchingStack.m_41613_());

        // Under simulation nothing changes, but the returned copy still reports how many would be
        // extracted.
        if (action == Action.PERFORM) {
            if (matchingStack.m_41613_() - extracted == 0) {
                // An emptied stack is removed from both the multimap and the index so later
                // candidates never include it.
                this.stacks.remove(matchingStack.m_41720_(), matchingStack);
                this.vaultintegrations$hashIndex.remove(matchingStack);
            } else {
                matchingStack.m_41774_(extracted);
            }

            this.itemCount -= extracted;
            this.onChanged();
        }

        callbackInfo.setReturnValue(ItemHandlerHelper.copyStackWithSize(matchingStack, extracted));
    }

    /**
     * When the original extract removes a stack from stacks, this receives the removed stack
     * (argument index 1 of Multimap.remove), drops it from the hash index and passes it on
     * unchanged so the removal still happens.
     */
    @ModifyArg(method = "extract(Lnet/minecraft/world/item/ItemStack;IILcom/refinedmods/refinedstorage/api/util/Action;)Lnet/minecraft/world/item/ItemStack;", at = @At(value = "INVOKE", target = "Lcom/google/common/collect/Multimap;remove(Ljava/lang/Object;Ljava/lang/Object;)Z"), index = 1)
    private Object vaultintegrations$unindexStackRemovedByRefinedStorageExtract(Object removedStack) {
        this.vaultintegrations$hashIndex.remove((ItemStack) removedStack);
        return removedStack;
    }

    @Unique
    private ItemStack vaultintegrations$findMatchingStack(ItemStack stack, int flags) {
        Collection<ItemStack> candidates;

        // The index narrows candidates by m_41783_ as well, which only suits NBT-comparing
        // lookups; other lookups scan every stack stored under the same m_41720_ value.
        if ((flags & IComparer.COMPARE_NBT) != 0) {
            candidates = this.vaultintegrations$freshIndex().candidates(stack.m_41720_(), stack.m_41783_());
        } else {
            candidates = this.stacks.get(stack.m_41720_());
        }

        for (ItemStack otherStack : candidates) {
            if (API.instance().getComparer().isEqual(otherStack, stack, flags)) {
                return otherStack;
            }
        }

        return null;
    }

    @Unique
    private ItemStack vaultintegrations$insert(ItemStack stack, int size, Action action) {
        // The first stack equal to the input ignoring count absorbs the insert; if none exists a
        // new stack is stored.
        for (ItemStack otherStack : this.vaultintegrations$freshIndex().candidates(stack.m_41720_(), stack.m_41783_())) {
            if (API.instance().getComparer().isEqualNoQuantity(otherStack, stack)) {
                return this.vaultintegrations$growExisting(otherStack, stack, size, action);
            }
        }

        return this.vaultintegrations$addNewStack(stack, size, action);
    }

    @Unique
    private ItemStack vaultintegrations$growExisting(ItemStack storedStack, ItemStack insertedStack, int size, Action action) {
        // A capacity of -1 skips the limit. Example: capacity 1000, 990 stored and size 64 gives
        // remainingSpace 10, so the stack grows by 10 and a copy of 54 is returned.
        if (this.getCapacity() != -1 && this.getStored() + size > this.getCapacity()) {
            int remainingSpace = this.getCapacity() - this.getStored();

            // A disk already at or over capacity takes nothing and the whole size comes back.
            if (remainingSpace <= 0) {
                return ItemHandlerHelper.copyStackWithSize(insertedStack, size);
            }

            if (action == Action.PERFORM) {
                storedStack.m_41769_(remainingSpace);
                this.itemCount += remainingSpace;
                this.onChanged();
            }

            return ItemHandlerHelper.copyStackWithSize(storedStack, size - remainingSpace);
        }

        // Cap the growth instead of overflowing int
        int maxConsumable = Math.min(size, Integer.MAX_VALUE - storedStack.m_41613_());

        if (action == Action.PERFORM) {
            storedStack.m_41769_(maxConsumable);
            this.itemCount += maxConsumable;
            this.onChanged();
        }

        // Example: with Integer.MAX_VALUE - 30 stored and size 100, only 30 are added and a copy
        // of 70 is returned as the remainder.
        return ItemHandlerHelper.copyStackWithSize(storedStack, size - maxConsumable);
    }

    @Unique
    private ItemStack vaultintegrations$addNewStack(ItemStack stack, int size, Action action) {
        int accepted = size;

        // Same capacity rule as growing: capacity 100 with 80 stored and size 50 accepts 20 and
        // returns a copy of 30.
        if (this.getCapacity() != -1 && this.getStored() + size > this.getCapacity()) {
            accepted = this.getCapacity() - this.getStored();

            if (accepted <= 0) {
                return ItemHandlerHelper.copyStackWithSize(stack, size);
            }
        }

        if (action == Action.PERFORM) {
            // The stored stack is a fresh copy sized to the accepted amount, added to both the
            // multimap and the index so they stay in step.
            ItemStack stored = ItemHandlerHelper.copyStackWithSize(stack, accepted);
            this.stacks.put(stack.m_41720_(), stored);
            this.vaultintegrations$hashIndex.add(stored);
            this.itemCount += accepted;
            this.onChanged();
        }

        // Full acceptance returns ItemStack.f_41583_; otherwise a copy sized to size - accepted is
        // returned, under simulation as well.
        return accepted == size ? ItemStack.f_41583_ : ItemHandlerHelper.copyStackWithSize(stack, size - accepted);
    }

    @Unique
    private StackHashIndex<ItemStack> vaultintegrations$freshIndex() {
        // Rebuilds at most once after each raw access; adds and removals made here in between keep
        // the index current on their own.
        if (this.vaultintegrations$hashIndexOutdated) {
            this.vaultintegrations$hashIndex.rebuild(this.stacks.values());
            this.vaultintegrations$hashIndexOutdated = false;
        }

        return this.vaultintegrations$hashIndex;
    }
}
