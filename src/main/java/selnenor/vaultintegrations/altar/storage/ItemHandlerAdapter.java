/*
 * Adapts any block entity that exposes an item handler, except stash crates, and refuses owners
 * the block does not belong to. HandlerStorage counts through a PlainCountSnapshot that walks
 * every slot once and reuses the totals until a real extraction or insertion forgets them.
 * Extraction walks the slots in order and pulls the plain item in stack-sized chunks. Anything
 * else that comes out is put back, and whatever cannot be put back is held until takeStrays hands
 * it over.
 */
package selnenor.vaultintegrations.altar.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Any inventory exposing an item handler. Checked last, so dedicated adapters get first say;
 * stash crates are never linked through it.
 */
public final class ItemHandlerAdapter implements AltarStorageAdapter {
    @Override
    public boolean canLink(BlockEntity blockEntity) {
        // A stash crate is refused here whether or not it exposes a handler, so it can never be
        // linked through this adapter.
        return !VaultOwnedBlocks.isStashCrate(blockEntity) && handlerOf(blockEntity).isPresent();
    }

    @Override
    public StorageOpening open(BlockEntity blockEntity, ServerPlayer owner) {
        if (VaultOwnedBlocks.isStashCrate(blockEntity)) {
            return StorageOpening.refused(LinkStatus.NOT_A_STORAGE);
        }
        if (VaultOwnedBlocks.belongsToSomeoneElse(blockEntity, owner)) {
            return StorageOpening.refused(LinkStatus.NO_ACCESS);
        }
        return handlerOf(blockEntity)
            .map(handler -> StorageOpening.ready(new HandlerStorage(handler)))
            .orElseGet(() -> StorageOpening.refused(LinkStatus.NOT_A_STORAGE));
    }

    private static Optional<IItemHandler> handlerOf(BlockEntity blockEntity) {
        // Passing a null side asks for the capability with no side.
        return blockEntity.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null).resolve();
    }

    private static final class HandlerStorage implements AltarStorage {
        private final IItemHandler handler;
        private final PlainCountSnapshot snapshot;
        /** Items taken by mistake that could not be put back into the handler. */
        private final List<ItemStack> strays = new ArrayList<>();

        private HandlerStorage(IItemHandler handler) {
            this.handler = handler;
            // The walker reads the slots live whenever the snapshot recounts, so a count after
            // forget sees the handler's current contents.
            this.snapshot = new PlainCountSnapshot(visit -> {
                for (int slot = 0; slot < handler.getSlots(); slot++) {
                    visit.accept(handler.getStackInSlot(slot));
                }
            });
        }

        @Override
        public long countOf(Item item) {
            return this.snapshot.countOf(item);
        }

        @Override
        public int extract(Item item, int amount) {
            int removed = 0;
            // The loop ends once amount is reached, and a slot whose current stack is not plain is
            // skipped without trying any extraction.
            for (int slot = 0; slot < this.handler.getSlots() && removed < amount; slot++) {
                if (!isPlain(this.handler.getStackInSlot(slot), item)) {
                    continue;
                }
                // Effectively final copy of slot so that the lambda can capture it.
                int fromSlot = slot;
                // Drains one slot in chunks until it gives nothing or the rest of amount is met;
                // with a chunk size of 64 and 100 still needed, the slot is asked for 64 and then
                // 36.
                removed += AltarStorage.extractInChunks(item, amount - removed,
                    chunk -> this.takeFromSlot(fromSlot, item, chunk));
            }
            // Forgets the counts even when nothing was removed, so the next countOf rescans the
            // slots.
            this.snapshot.forget();
            return removed;
        }

        private int takeFromSlot(int slot, Item item, int amount) {
            // Simulating first leaves a slot untouched when it would yield anything other than the
            // plain item.
            ItemStack preview = this.handler.extractItem(slot, amount, true);
            if (!isPlain(preview, item)) {
                return 0;
            }
            // Asks for exactly the simulated count; the real extraction can still give something
            // different, which the check below handles.
            ItemStack taken = this.handler.extractItem(slot, preview.m_41613_(), false);
            if (isPlain(taken, item)) {
                return taken.m_41613_();
            }
            // Something other than the plain item came out: put it back, keeping what does not fit.
            ItemStack leftover = taken.m_41619_() ? ItemStack.f_41583_ : ItemHandlerHelper.insertItemStacked(this.handler, taken, false);
            // Items that could not go back into the handler are kept as strays, and the slot
            // reports 0 removed.
            if (!leftover.m_41619_()) {
                this.strays.add(leftover);
            }
            return 0;
        }

        @Override
        public List<ItemStack> takeStrays() {
            // Copies before clearing, so each stray is handed over only once.
            List<ItemStack> taken = List.copyOf(this.strays);
            this.strays.clear();
            return taken;
        }

        @Override
        public int leftoverAfterInsert(ItemStack stack, boolean simulate) {
            // Only a real insertion invalidates the counts; a simulated one leaves them in place.
            if (!simulate) {
                this.snapshot.forget();
            }
            // Inserts a copy of stack and reports the size of the returned remainder as the
            // leftover count.
            return ItemHandlerHelper.insertItemStacked(this.handler, stack.m_41777_(), simulate).m_41613_();
        }

        private static boolean isPlain(ItemStack stack, Item item) {
            // Only the exact item without any tag data counts as material.
            return !stack.m_41619_() && stack.m_41720_() == item && !stack.m_41782_();
        }
    }
}
