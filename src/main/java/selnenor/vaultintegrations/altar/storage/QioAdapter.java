/*
 * Links any block entity that is a Mekanism QIO component and opens that component's frequency as
 * storage. open refuses a component with no frequency as OFFLINE, and only after that checks
 * access. FrequencyStorage counts and extracts by a fresh one-item stack with no tag data, and
 * inserts a copy of the offered stack through the frequency's mass operations.
 */
package selnenor.vaultintegrations.altar.storage;

import mekanism.api.Action;
import mekanism.api.MekanismAPI;
import mekanism.api.inventory.qio.IQIOComponent;
import mekanism.api.inventory.qio.IQIOFrequency;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Mekanism QIO components. Storage goes through the component's frequency, and Mekanism's
 * security decides access.
 */
public final class QioAdapter implements AltarStorageAdapter {
    @Override
    public boolean canLink(BlockEntity blockEntity) {
        return blockEntity instanceof IQIOComponent;
    }

    @Override
    public StorageOpening open(BlockEntity blockEntity, ServerPlayer owner) {
        // The type test is repeated so that the pattern variable can be bound; a block entity that
        // is not a component is NOT_A_STORAGE.
        if (!(blockEntity instanceof IQIOComponent component)) {
            return StorageOpening.refused(LinkStatus.NOT_A_STORAGE);
        }
        IQIOFrequency frequency = component.getQIOFrequency();
        if (frequency == null) {
            return StorageOpening.refused(LinkStatus.OFFLINE);
        }
        if (!MekanismAPI.getSecurityUtils().canAccess(owner, blockEntity)) {
            return StorageOpening.refused(LinkStatus.NO_ACCESS);
        }
        return StorageOpening.ready(new FrequencyStorage(frequency));
    }

    private record FrequencyStorage(IQIOFrequency frequency) implements AltarStorage {
        @Override
        public long countOf(Item item) {
            return this.frequency.getStored(new ItemStack(item));
        }

        @Override
        public int extract(Item item, int amount) {
            // EXECUTE makes the extraction happen at once, and the count removed is narrowed to
            // int.
            return (int) this.frequency.massExtract(new ItemStack(item), amount, Action.EXECUTE);
        }

        @Override
        public int leftoverAfterInsert(ItemStack stack, boolean simulate) {
            long inserted = this.frequency.massInsert(stack.m_41777_(), stack.m_41613_(),
                simulate ? Action.SIMULATE : Action.EXECUTE);
            // Leftover is the offered count minus what was inserted; for example, 64 offered with
            // 50 accepted returns 14.
            return stack.m_41613_() - (int) inserted;
        }
    }
}
