/*
 * Holds the storage sources and item rules for one delivery pass and answers how much of each item
 * they hold, caching each total until forget is called. foundBaseItems and takingOrder turn those
 * totals into a demand's base-item coverage and the order AltarDelivery takes items in.
 */
package selnenor.vaultintegrations.altar;

import selnenor.vault.altar.AltarDemand;
import selnenor.vault.altar.AltarItemRules;
import selnenor.vaultintegrations.altar.storage.AltarStorage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;

/**
 * What a conduit can see in its storage sources during one pass.
 *
 * <p>Item counts are memoised across the sources; {@link #forget} drops an item's count so the
 * next question about it asks the sources again.
 */
public final class AltarStock {
    private final List<AltarStorage> sources;
    private final AltarItemRules rules;
    private final Map<Item, Long> totals = new HashMap<>();

    public AltarStock(List<AltarStorage> sources, AltarItemRules rules) {
        // Copied so later changes to the caller's list do not alter the sources; List.copyOf
        // throws on a null list or element.
        this.sources = List.copyOf(sources);
        this.rules = rules;
    }

    /** Every source, in the order given. */
    public List<AltarStorage> sources() {
        return sources;
    }

    public AltarItemRules rules() {
        return rules;
    }

    /** How many of this item all sources hold together, memoised. */
    public long totalOf(Item item) {
        // The cache never refreshes itself: a caller that moves items must call forget, or later
        // answers use the old count.
        return totals.computeIfAbsent(item, this::countEverywhere);
    }

    /** Drops a memoised count so the next {@link #totalOf} of that item asks the sources again. */
    public void forget(Item item) {
        totals.remove(item);
    }

    /** Everything in stock that would cover this demand, in base items. */
    public long foundBaseItems(AltarDemand demand) {
        long found = 0;
        // Rules apply to every accepted item, in stock or not; an item with none in stock adds
        // zero.
        for (AltarDemand.AcceptedItem accepted : rules.applyTo(demand.accepted())) {
            found += totalOf(accepted.item()) * accepted.baseItemsPerItem();
        }
        return found;
    }

    /**
     * The in-stock items this demand accepts, most base items in stock first, with the item
     * rules applied.
     */
    public List<AltarDemand.AcceptedItem> takingOrder(AltarDemand demand) {
        List<AltarDemand.AcceptedItem> inStock = new ArrayList<>();
        for (AltarDemand.AcceptedItem accepted : demand.accepted()) {
            if (totalOf(accepted.item()) > 0) {
                inStock.add(accepted);
            }
        }
        // Example: 20 of an item worth 1 base item gives 20, and 3 of a form worth 9 gives 27, so
        // the form comes first. The rules run after sorting, on the in-stock list only.
        inStock.sort(Comparator.comparingLong(this::baseItemsInStock).reversed());
        return rules.applyTo(inStock);
    }

    private long baseItemsInStock(AltarDemand.AcceptedItem item) {
        return totalOf(item.item()) * item.baseItemsPerItem();
    }

    private long countEverywhere(Item item) {
        long count = 0;
        for (AltarStorage source : sources) {
            count += source.countOf(item);
        }
        return count;
    }
}
