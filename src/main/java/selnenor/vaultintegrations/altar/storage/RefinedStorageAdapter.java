/*
 * Links a Refined Storage controller or network node and opens the network behind it. open needs a
 * network that can run, and then EXTRACT permission for the owner. NetworkStorage counts from the
 * network's item storage cache and extracts from and inserts into the network itself. It checks
 * INSERT permission again on every insert.
 */
package selnenor.vaultintegrations.altar.storage;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.node.INetworkNodeProxy;
import com.refinedmods.refinedstorage.api.network.security.Permission;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.blockentity.ControllerBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Refined Storage networks, reached through the controller or any network node. Opening needs
 * EXTRACT rights; insertion needs INSERT rights.
 */
public final class RefinedStorageAdapter implements AltarStorageAdapter {
    @Override
    public boolean canLink(BlockEntity blockEntity) {
        // A node is accepted even when it has no network, so open reports it as OFFLINE and not as
        // NOT_A_STORAGE.
        return blockEntity instanceof ControllerBlockEntity || blockEntity instanceof INetworkNodeProxy;
    }

    @Override
    public StorageOpening open(BlockEntity blockEntity, ServerPlayer owner) {
        INetwork network = networkOf(blockEntity);
        if (network == null || !network.canRun()) {
            return StorageOpening.refused(LinkStatus.OFFLINE);
        }
        if (!network.getSecurityManager().hasPermission(Permission.EXTRACT, owner)) {
            return StorageOpening.refused(LinkStatus.NO_ACCESS);
        }
        return StorageOpening.ready(new NetworkStorage(network, owner));
    }

    @Nullable
    private static INetwork networkOf(BlockEntity blockEntity) {
        if (blockEntity instanceof ControllerBlockEntity controller) {
            return controller.getNetwork();
        }
        if (blockEntity instanceof INetworkNodeProxy<?> proxy) {
            // A node with no network gives null here, which open treats as OFFLINE.
            return proxy.getNode().getNetwork();
        }
        return null;
    }

    private record NetworkStorage(INetwork network, ServerPlayer owner) implements AltarStorage {
        @Override
        public long countOf(Item item) {
            // Reads the item storage cache, not the live extraction path that extract uses.
            return this.network.getItemStorageCache().getList().getCount(new ItemStack(item), 1);
        }

        @Override
        public int extract(Item item, int amount) {
            ItemStack plain = new ItemStack(item);
            // Extracts in stack-sized chunks until the network returns nothing or amount is met,
            // and each PERFORM takes effect at once.
            return AltarStorage.extractInChunks(item, amount,
                chunk -> this.network.extractItem(plain, chunk, 1, Action.PERFORM).m_41613_());
        }

        @Override
        public int leftoverAfterInsert(ItemStack stack, boolean simulate) {
            // Without INSERT nothing is offered, and the whole stack is reported as leftover, for
            // a simulation as well.
            if (!this.network.getSecurityManager().hasPermission(Permission.INSERT, this.owner)) {
                return stack.m_41613_();
            }
            // Inserts a copy of stack, and the size of the returned stack is the leftover count.
            return this.network.insertItem(stack.m_41777_(), stack.m_41613_(),
                simulate ? Action.SIMULATE : Action.PERFORM).m_41613_();
        }
    }
}
