/*
 * Moves items from a conduit's storage sources into a Vault Altar in one pass, started by the
 * static deliver method. run walks each demand the altar wants fed, first sending whole items from
 * every source and then one larger storage form for change. Every extraction passes through
 * credit, which offers the items to the altar, returns unused items and change through putBack and
 * storeSomewhere, and records the tally. The shared AltarStock supplies counts and taking order,
 * and is told to forget an item after each credit; whatever no source can hold goes to spill.
 */
package selnenor.vaultintegrations.altar;

import selnenor.vault.altar.AltarDemand;
import selnenor.vault.altar.AltarIntake;
import selnenor.vault.block.entity.VaultAltarTileEntity;
import selnenor.vaultintegrations.altar.storage.AltarStorage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * One pass of sending items from a conduit's storage into a Vault Altar.
 *
 * <p>Each pillar is filled with whole items first, then one storage-form item whose base items
 * exceed what the pillar still needs is put in, so the altar hands back the difference as change.
 *
 * <p>Item totals come from the stock's memoised counts; a count is dropped after every item
 * credited to the altar, so the next question about that item asks the sources again.
 */
public final class AltarDelivery {
    private final VaultAltarTileEntity altar;
    private final AltarStock stock;
    private final Consumer<ItemStack> spill;
    /**
     * Sums what the altar used per item across pillars, and keeps first-credit order so the
     * returned list follows it.
     */
    private final Map<Item, Long> delivered = new LinkedHashMap<>();

    /**
     * An item this pass placed into the altar, summed over every pillar it went into.
     */
    public record DeliveredItem(Item item, long count) {
    }

    private AltarDelivery(VaultAltarTileEntity altar, AltarStock stock, Consumer<ItemStack> spill) {
        this.altar = altar;
        this.stock = stock;
        this.spill = spill;
    }

    /**
     * Runs one delivery pass. Whatever the sources hold as strays is spilled afterwards,
     * even if the pass fails.
     *
     * @return the items the altar actually took
     */
    public static List<DeliveredItem> deliver(VaultAltarTileEntity altar, AltarStock stock, Consumer<ItemStack> spill) {
        AltarDelivery delivery = new AltarDelivery(altar, stock, spill);
        try {
            delivery.run();
        } finally {
            delivery.spillStrays();
        }
        // Reached only when run finished. If run threw, spillStrays still runs in finally and the
        // failure propagates, so no list is returned.
        List<DeliveredItem> items = new ArrayList<>();
        delivery.delivered.forEach((item, count) -> items.add(new DeliveredItem(item, count)));
        return items;
    }

    /**
     * Feeds every demand the altar asks to have fed, one pillar at a time.
     */
    private void run() {
        // The demand list is built once, from the stock's base-item totals and the item rules,
        // before any item moves; each pillar is then handled fully before the next.
        for (AltarDemand demand : altar.demandsToFeed(stock::foundBaseItems, stock.rules(), true)) {
            List<AltarDemand.AcceptedItem> order = stock.takingOrder(demand);

            // Whole items first, from every source.
            for (AltarDemand.AcceptedItem item : order) {
                for (AltarStorage source : stock.sources()) {
                    // Items go in taking order, and each item tries every source in the given
                    // order; each call re-reads the demand, so later sources only top up what
                    // earlier ones left.
                    deliverWhole(demand.pillar(), item, source);
                }
            }

            // Then one storage form that overshoots the remaining need, for change.
            deliverOneForChange(demand.pillar(), order);
        }
    }

    /**
     * Sends as many whole items of this kind from one source as the pillar can still take.
     */
    private void deliverWhole(int pillar, AltarDemand.AcceptedItem item, AltarStorage source) {
        // Re-read at send time because earlier credits may already have filled this pillar; no
        // demand for this item means nothing to send.
        Optional<AltarDemand> demand = altar.demandAt(pillar, item.item());
        if (demand.isEmpty()) {
            return;
        }
        int fitting = demand.get().wholeItemsFitting(item);
        if (fitting <= 0) {
            return;
        }
        int removed = source.extract(item.item(), fitting);
        if (removed > 0) {
            credit(pillar, item.item(), removed, source);
        }
    }

    private void deliverOneForChange(int pillar, List<AltarDemand.AcceptedItem> order) {
        // Copied into a mutable list because the list from Stream.toList cannot be sorted.
        List<AltarDemand.AcceptedItem> formsSmallestFirst = new ArrayList<>(order.stream()
                .filter(AltarDemand.AcceptedItem::isStorageForm)
                .toList());
        // Smallest form first, so the change handed back is the smallest any overshooting form
        // gives.
        formsSmallestFirst.sort(Comparator.comparingInt(AltarDemand.AcceptedItem::baseItemsPerItem));

        for (AltarDemand.AcceptedItem form : formsSmallestFirst) {
            // Re-read the demand each time; stop as soon as the pillar is complete.
            Optional<AltarDemand> demand = altar.demandAt(pillar, form.item());
            if (demand.isEmpty()) {
                continue;
            }
            if (demand.get().isComplete()) {
                return;
            }

            // Example: a form worth 9 base items against 4 still needed gives change 5. A form
            // worth 4 against 4 gives 0 and is skipped.
            int change = form.baseItemsPerItem() - demand.get().baseItemsNeeded();
            if (change <= 0) {
                continue;
            }

            for (AltarStorage source : stock.sources()) {
                if (source.countOf(form.item()) <= 0) {
                    continue;
                }
                // Only take from a source that has room for the change.
                if (source.leftoverAfterInsert(new ItemStack(form.baseItem(), change), true) > 0) {
                    continue;
                }
                int removed = source.extract(form.item(), 1);
                if (removed <= 0) {
                    continue;
                }
                credit(pillar, form.item(), removed, source);
                // One overshooting item is enough, so the method ends after the first successful
                // credit.
                return;
            }
        }
    }

    /**
     * Offers the altar the extracted items and files away whatever came back.
     *
     * <p>If the offer throws, the extracted items are put back before the failure is rethrown.
     * Unused items and change go back into stock rather than being spilled.
     */
    private void credit(int pillar, Item item, int count, AltarStorage source) {
        AltarIntake intake;
        try {
            intake = altar.offer(pillar, new ItemStack(item, count), false);
        } catch (RuntimeException failure) {
            putBack(source, item, count);
            throw failure;
        }
        // Example: 10 extracted and 7 used, so 3 go back, preferring the source they came from.
        int unused = count - intake.itemsUsed();
        if (unused > 0) {
            putBack(source, item, unused);
        }
        if (intake.hasChange()) {
            // Change comes back as base items, so their memoised total is dropped too.
            putBack(source, intake.changeItem(), intake.changeInBaseItems());
            stock.forget(intake.changeItem());
        }
        if (intake.tookAnything()) {
            // Tallies itemsUsed rather than the extracted count, so the result shows only what the
            // altar kept.
            delivered.merge(item, (long) intake.itemsUsed(), Long::sum);
        }
        // The count of this item has changed, so drop its memoised total.
        stock.forget(item);
    }

    /** Puts items back into stock, a stack at a time. A source that fills up shares with the others before the floor. */
    private void putBack(AltarStorage preferred, Item item, int count) {
        // Max of 1 keeps the step positive so the loop ends. Example: 150 items with maxStackSize
        // 64 go back as 64, 64 and 22.
        int maxStackSize = Math.max(1, new ItemStack(item).m_41741_());
        for (int left = count; left > 0; left -= maxStackSize) {
            storeSomewhere(preferred, new ItemStack(item, Math.min(left, maxStackSize)));
        }
    }

    private void storeSomewhere(AltarStorage preferred, ItemStack stack) {
        // The preferred source is tried first; any leftover then cascades through the other
        // sources in order, skipping the preferred one.
        int leftover = preferred.leftoverAfterInsert(stack, false);
        for (AltarStorage other : stock.sources()) {
            if (leftover <= 0) {
                return;
            }
            if (other != preferred) {
                leftover = other.leftoverAfterInsert(new ItemStack(stack.m_41720_(), leftover), false);
            }
        }
        if (leftover > 0) {
            spill.accept(new ItemStack(stack.m_41720_(), leftover));
        }
    }

    /**
     * Spills whatever stray stacks the sources are left holding.
     */
    private void spillStrays() {
        for (AltarStorage source : stock.sources()) {
            // Called once per pass after run, this hands every stray the sources report to spill.
            source.takeStrays().forEach(spill);
        }
    }

}
