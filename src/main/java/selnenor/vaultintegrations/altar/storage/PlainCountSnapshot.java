package selnenor.vaultintegrations.altar.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Counts the plain (data-free) stacks of an inventory once and answers every item lookup from
 * memory until {@link #forget()} is called.
 */
final class PlainCountSnapshot {
    private final Consumer<Consumer<ItemStack>> stackWalker;
    private Map<Item, Long> counts;

    PlainCountSnapshot(Consumer<Consumer<ItemStack>> stackWalker) {
        this.stackWalker = stackWalker;
    }

    long countOf(Item item) {
        if (this.counts == null) {
            Map<Item, Long> counted = new HashMap<>();
            this.stackWalker.accept(stack -> {
                if (!stack.m_41619_() && !stack.m_41782_()) {
                    counted.merge(stack.m_41720_(), (long) stack.m_41613_(), Long::sum);
                }
            });
            this.counts = counted;
        }
        return this.counts.getOrDefault(item, 0L);
    }

    /** Drops the cached counts so the next lookup counts the inventory again. */
    void forget() {
        this.counts = null;
    }
}
