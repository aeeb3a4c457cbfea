/*
 * Connects the altar storage layer to Storage Drawers blocks. canLink and open both fetch the
 * block's item repository through repositoryOf. open checks drawer protection first, then wraps
 * the repository in a RepositoryStorage. That wrapper answers counts from a PlainCountSnapshot
 * built by walking every repository record. It clears the snapshot whenever extract or a real
 * insert changes the contents.
 */
package selnenor.vaultintegrations.altar.storage;

import com.jaquadro.minecraft.storagedrawers.api.capabilities.IItemRepository;
import com.jaquadro.minecraft.storagedrawers.api.storage.attribute.IProtectable;
import com.jaquadro.minecraft.storagedrawers.capabilities.CapabilityItemRepository;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Links Storage Drawers blocks through their {@code IItemRepository} capability, which lists every
 * stored item in one query, and honours drawer protection.
 */
public final class StorageDrawersAdapter implements AltarStorageAdapter {

    @Override
    public boolean canLink(BlockEntity blockEntity) {
        return repositoryOf(blockEntity).isPresent();
    }

    @Override
    public StorageOpening open(BlockEntity blockEntity, ServerPlayer owner) {
        // Protection is checked before the capability lookup, so a drawer the owner cannot access
        // reports NO_ACCESS rather than READY. Blocks that are not IProtectable skip the check.
        if (blockEntity instanceof IProtectable protectable
                && !com.jaquadro.minecraft.storagedrawers.security.SecurityManager.hasAccess(owner.m_36316_(), protectable)) {
            return StorageOpening.refused(LinkStatus.NO_ACCESS);
        }
        return repositoryOf(blockEntity)
            .map((IItemRepository repository) -> StorageOpening.ready(new RepositoryStorage(repository)))
            .orElseGet(() -> StorageOpening.refused(LinkStatus.NOT_A_STORAGE));
    }

    /**
     * {@code ITEM_REPOSITORY_CAPABILITY} may be null, so the fetch is guarded rather than assumed.
     */
    private static Optional<IItemRepository> repositoryOf(BlockEntity blockEntity) {
        // Returning empty here makes canLink false and makes open refuse with NOT_A_STORAGE.
        if (CapabilityItemRepository.ITEM_REPOSITORY_CAPABILITY == null) {
            return Optional.empty();
        }
        return blockEntity.getCapability(CapabilityItemRepository.ITEM_REPOSITORY_CAPABILITY, null).resolve();
    }

    private static final class RepositoryStorage implements AltarStorage {

        private final IItemRepository repository;
        private final PlainCountSnapshot snapshot;

        private RepositoryStorage(IItemRepository repository) {
            this.repository = repository;
            // The visitor turns each record into one stack built from its prototype and its count.
            // For example, a record holding 500 of an item gives a single stack counted 500.
            this.snapshot = new PlainCountSnapshot(visit -> {
                for (IItemRepository.ItemRecord record : repository.getAllItems()) {
                    ItemStack counted = record.itemPrototype.m_41777_();
                    counted.m_41764_(record.count);
                    visit.accept(counted);
                }
            });
        }

        @Override
        public long countOf(Item item) {
            return snapshot.countOf(item);
        }

        @Override
        public int extract(Item item, int amount) {
            ItemStack plain = new ItemStack(item);
            // Cached counts are cleared before extracting because extraction changes what the
            // repository holds.
            snapshot.forget();
            return AltarStorage.extractInChunks(item, amount, chunk ->
                repository.extractItem(plain, chunk, false).m_41613_());
        }

        @Override
        public int leftoverAfterInsert(ItemStack stack, boolean simulate) {
            // Simulated inserts change nothing, so the cached counts stay valid for them.
            if (!simulate) {
                snapshot.forget();
            }
            return repository.insertItem(stack.m_41777_(), simulate).m_41613_();
        }
    }
}
