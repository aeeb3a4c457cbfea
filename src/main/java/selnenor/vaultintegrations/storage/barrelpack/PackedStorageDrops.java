/*
 * Drops packed items for removed storages whose contents no other drop claimed, and defers that
 * work to the end of the server tick. rememberRemoval records removals in a shared list, and
 * onServerTickEnd drains that list through dropContentsNoLootTookCareOf. Separately,
 * onEntityJoinWorld marks packed storage item entities as its inner comment says.
 */
package selnenor.vaultintegrations.storage.barrelpack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.IItemHandler;
import net.p3pp3rf1y.sophisticatedstorage.block.IAdditionalDropDataBlock;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageWrapper;
import net.p3pp3rf1y.sophisticatedstorage.block.WoodStorageBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.item.WoodStorageBlockItem;

// drops removed storages as packed items whose contents no loot drop took care of
public final class PackedStorageDrops {
    // collected during the tick and dropped at the end of the server tick
    private static final List<RemovedStorage> REMOVED_THIS_TICK = new ArrayList<>();

    private PackedStorageDrops() {}

    /**
     * True at the first slot, in the inventory handler and then the upgrade handler, whose stack
     * fails the m_41619_ check.
     */
    public static boolean hasContents(WoodStorageBlockEntity storage) {
        StorageWrapper wrapper = storage.getStorageWrapper();
        return containsAnyItem(wrapper.getInventoryHandler())
                || containsAnyItem(wrapper.getUpgradeHandler());
    }

    public static void rememberRemoval(
            Level level,
            BlockPos pos,
            BlockState state,
            WoodStorageBlockEntity storage) {
        // A storage that is neither packed nor holding anything is not recorded, so nothing is
        // dropped for it at tick end.
        if (storage.isPacked() || hasContents(storage)) {
            REMOVED_THIS_TICK.add(new RemovedStorage(level, pos.m_7949_(), state, storage));
        }
    }

    @SubscribeEvent
    public static void onServerTickEnd(TickEvent.ServerTickEvent event) {
        // Only the END phase drains the list, so this runs once per tick.
        if (event.phase != TickEvent.Phase.END || REMOVED_THIS_TICK.isEmpty()) {
            return;
        }

        // Copying and clearing first leaves the shared list empty during the drops, so anything
        // recorded meanwhile waits for the next tick.
        List<RemovedStorage> removedStorages = new ArrayList<>(REMOVED_THIS_TICK);
        REMOVED_THIS_TICK.clear();
        removedStorages.forEach(PackedStorageDrops::dropContentsNoLootTookCareOf);
    }

    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
        if (event.getWorld().m_5776_()
                || !(event.getEntity() instanceof ItemEntity itemEntity)) {
            return;
        }
        ItemStack stack = itemEntity.m_32055_();
        if (!(stack.m_41720_() instanceof WoodStorageBlockItem)
                || !WoodStorageBlockItem.isPacked(stack)) {
            return;
        }

        // packed storages lying in the world never despawn and cannot be destroyed
        itemEntity.m_149678_();
        itemEntity.m_20331_(true);
    }

    private static void dropContentsNoLootTookCareOf(RemovedStorage removed) {
        // The storage must implement PackedDropState or this cast throws; once that flag says the
        // contents already went to a drop, no second packed item is made.
        if (((PackedDropState) removed.storage())
                .vaultintegrations$isContentsHandedToDrop()) {
            return;
        }
        // Only IAdditionalDropDataBlock blocks get a packed item: one stack of the block carrying
        // the storage's drop data, dropped at the recorded position. Other blocks drop nothing
        // here.
        if (removed.state().m_60734_()
                instanceof IAdditionalDropDataBlock dropDataBlock) {
            ItemStack packedStorage = new ItemStack(removed.state().m_60734_());
            dropDataBlock.addDropData(packedStorage, removed.storage());
            Block.m_49840_(removed.level(), removed.pos(), packedStorage);
        }
    }

    private static boolean containsAnyItem(IItemHandler handler) {
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            if (!handler.getStackInSlot(slot).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    private record RemovedStorage(
            Level level,
            BlockPos pos,
            BlockState state,
            WoodStorageBlockEntity storage) {}
}
