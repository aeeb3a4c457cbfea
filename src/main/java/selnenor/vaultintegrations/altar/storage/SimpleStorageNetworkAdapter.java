/*
 * Links a Simple Storage Network master block and opens its network module as storage. MainStorage
 * counts through a PlainCountSnapshot built over the module's stacks. It extracts in stack-sized
 * chunks with a matcher built from a stack that has no tag data, and inserts copies of the offered
 * stack. A real extraction or insertion forgets the snapshot, so later counts rescan the network.
 */
package selnenor.vaultintegrations.altar.storage;

import com.lothrazar.storagenetwork.block.main.NetworkModule;
import com.lothrazar.storagenetwork.block.main.TileMain;
import com.lothrazar.storagenetwork.capability.handler.ItemStackMatcher;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Simple Storage Network masters. Counting, extraction and insertion go through the master's
 * network module; there is no owner check.
 */
public final class SimpleStorageNetworkAdapter implements AltarStorageAdapter {
    /** Matcher flags: no ore matching, NBT compared. */
    private static final boolean MATCH_ORE = false;
    private static final boolean MATCH_NBT = true;

    @Override
    public boolean canLink(BlockEntity blockEntity) {
        return blockEntity instanceof TileMain;
    }

    @Override
    public StorageOpening open(BlockEntity blockEntity, ServerPlayer owner) {
        // Every refusal here is OFFLINE, including for a block entity that is not a master.
        if (!(blockEntity instanceof TileMain main) || main.nw == null) {
            return StorageOpening.refused(LinkStatus.OFFLINE);
        }
        return StorageOpening.ready(new MainStorage(main.nw));
    }

    private static final class MainStorage implements AltarStorage {
        private final NetworkModule network;
        private final PlainCountSnapshot snapshot;

        private MainStorage(NetworkModule network) {
            this.network = network;
            this.snapshot = new PlainCountSnapshot(visit -> network.getStacks().forEach(visit));
        }

        @Override
        public long countOf(Item item) {
            return this.snapshot.countOf(item);
        }

        @Override
        public int extract(Item item, int amount) {
            // NBT is compared against a fresh stack with no tag data, so tagged copies of the item
            // are not requested.
            ItemStackMatcher matcher = new ItemStackMatcher(new ItemStack(item), MATCH_ORE, MATCH_NBT);
            // Forgotten before extracting, so the next countOf rescans whatever the extraction
            // leaves behind.
            this.snapshot.forget();
            return AltarStorage.extractInChunks(item, amount,
                chunk -> this.network.request(matcher, chunk, false).m_41613_());
        }

        @Override
        public int leftoverAfterInsert(ItemStack stack, boolean simulate) {
            if (!simulate) {
                this.snapshot.forget();
            }
            // The int that insertStack returns is passed back as the leftover count.
            return this.network.insertStack(stack.m_41777_(), simulate);
        }
    }
}
