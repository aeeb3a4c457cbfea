/*
 * Links AE2 node hosts and opens the grid behind them as storage for one player. canLink only asks
 * whether a node host sits at the block's position. open then looks for a grid node, requires it
 * to be active and requires EXTRACT permission for the owner before returning a GridStorage.
 * GridStorage counts from the storage service's cached inventory, but extracts from and inserts
 * into the live inventory.
 */
package selnenor.vaultintegrations.altar.storage;

import appeng.api.config.Actionable;
import appeng.api.config.SecurityPermissions;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.StorageHelper;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * AE2 grids. Extraction and insertion go through the grid's powered storage with the player as
 * the action source, so the grid's security and power rules apply.
 */
public final class AppliedEnergisticsAdapter implements AltarStorageAdapter {
    @Override
    public boolean canLink(BlockEntity blockEntity) {
        // Accepts a block with a node host whether or not its node is active, so an inactive grid
        // is reported by open as OFFLINE and not as NOT_A_STORAGE.
        return blockEntity.m_58904_() != null
            && GridHelper.getNodeHost(blockEntity.m_58904_(), blockEntity.m_58899_()) != null;
    }

    @Override
    public StorageOpening open(BlockEntity blockEntity, ServerPlayer owner) {
        IGridNode node = nodeOf(blockEntity);
        // A host with no node and a node that is not active are both OFFLINE, so the link stays
        // recognised but cannot be used.
        if (node == null || !node.isActive()) {
            return StorageOpening.refused(LinkStatus.OFFLINE);
        }
        IGrid grid = node.getGrid();
        // Opening needs only EXTRACT; INJECT is checked on each insert, so an owner without INJECT
        // can take materials, but every insert returns the whole stack as leftover.
        if (!grid.getSecurityService().hasPermission(owner, SecurityPermissions.EXTRACT)) {
            return StorageOpening.refused(LinkStatus.NO_ACCESS);
        }
        return StorageOpening.ready(new GridStorage(grid, owner, IActionSource.ofPlayer(owner)));
    }

    @Nullable
    private static IGridNode nodeOf(BlockEntity blockEntity) {
        if (blockEntity.m_58904_() == null) {
            return null;
        }
        IInWorldGridNodeHost host = GridHelper.getNodeHost(blockEntity.m_58904_(), blockEntity.m_58899_());
        if (host == null) {
            return null;
        }
        // Tries the node with no side first, then each Direction in order, and stops at the first
        // non-null node; null after the loop means the host has no node on any side.
        IGridNode node = host.getGridNode(null);
        for (Direction side : Direction.values()) {
            if (node != null) {
                break;
            }
            node = host.getGridNode(side);
        }
        return node;
    }

    private record GridStorage(IGrid grid, ServerPlayer owner, IActionSource source) implements AltarStorage {
        @Override
        public long countOf(Item item) {
            return this.grid.getStorageService().getCachedInventory().get(AEItemKey.of(item));
        }

        @Override
        public int extract(Item item, int amount) {
            // MODULATE makes the extraction take effect at once; the result may be less than
            // amount when stock or grid power runs short.
            return (int) StorageHelper.poweredExtraction(this.grid.getEnergyService(),
                this.grid.getStorageService().getInventory(),
                AEItemKey.of(item), amount, this.source, Actionable.MODULATE);
        }

        @Override
        public int leftoverAfterInsert(ItemStack stack, boolean simulate) {
            AEItemKey key = AEItemKey.of(stack);
            // With no key or no INJECT permission nothing is inserted, and the full count is
            // reported as leftover.
            if (key == null || !this.grid.getSecurityService().hasPermission(this.owner, SecurityPermissions.INJECT)) {
                return stack.m_41613_();
            }
            long inserted = StorageHelper.poweredInsert(this.grid.getEnergyService(),
                this.grid.getStorageService().getInventory(), key, stack.m_41613_(), this.source,
                simulate ? Actionable.SIMULATE : Actionable.MODULATE);
            // Leftover is the offered count minus what the grid accepted; for example, 64 offered
            // with 40 accepted returns 24.
            return stack.m_41613_() - (int) inserted;
        }
    }
}
