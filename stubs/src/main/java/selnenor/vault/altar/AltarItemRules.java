// Stand-in for the Vault mod's per-player altar item rules: items taken first, items never taken, and the exotic preference.
package selnenor.vault.altar;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;

public record AltarItemRules(List<Item> priorityOrder, List<Item> blacklist, AltarExoticPreference exoticPreference) {
    public static final AltarItemRules NONE = new AltarItemRules(List.of(), List.of(), AltarExoticPreference.DEFAULT);

    public AltarItemRules {
        priorityOrder = List.copyOf(priorityOrder);
        blacklist = List.copyOf(blacklist);
        exoticPreference = exoticPreference == null ? AltarExoticPreference.DEFAULT : exoticPreference;
    }

    /** Drops blacklisted items, then moves prioritised ones to the front in priority order; the rest keep their order. */
    public List<AltarDemand.AcceptedItem> applyTo(List<AltarDemand.AcceptedItem> items) {
        List<AltarDemand.AcceptedItem> result = new ArrayList<>();
        for (Item first : priorityOrder) {
            for (AltarDemand.AcceptedItem item : items) {
                if (item.item() == first && !blacklist.contains(first) && !result.contains(item)) {
                    result.add(item);
                }
            }
        }
        for (AltarDemand.AcceptedItem item : items) {
            if (!blacklist.contains(item.item()) && !result.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
