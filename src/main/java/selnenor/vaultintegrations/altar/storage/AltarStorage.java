package selnenor.vaultintegrations.altar.storage;

import java.util.List;
import java.util.function.IntUnaryOperator;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A storage opened through a link, used to count, extract and insert items.
 */
public interface AltarStorage {
    /** Counts the stored items of this kind that are available for crafting. */
    long countOf(Item item);

    /** Removes {@code amount} plain items, returning how many were actually removed. */
    int extract(Item item, int amount);

    /** Offers {@code stack} for insertion, returning how many items do NOT fit. */
    int leftoverAfterInsert(ItemStack stack, boolean simulate);

    /** Hands over items taken during extraction that could not be put back into the storage. */
    default List<ItemStack> takeStrays() {
        return List.of();
    }

    /**
     * Removes up to {@code amount} items in stack-sized slices, stopping early once a slice comes
     * back empty.
     */
    static int extractInChunks(Item item, int amount, IntUnaryOperator takeUpTo) {
        int chunk = Math.max(1, new ItemStack(item).m_41741_());
        int removed = 0;
        while (removed < amount) {
            int taken = takeUpTo.applyAsInt(Math.min(chunk, amount - removed));
            if (taken <= 0) {
                break;
            }
            removed += taken;
        }
        return removed;
    }
}
