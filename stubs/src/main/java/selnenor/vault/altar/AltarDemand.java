// Stand-in for the Vault mod's altar demand: what one side of a pillar still needs, in base items, and the items (and storage forms) it accepts.
package selnenor.vault.altar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import selnenor.vault.init.ModConfigs;

public record AltarDemand(int pillar, boolean exotic, List<AcceptedItem> accepted, int baseItemsNeeded) {

    /** An item a pillar takes, worth baseItemsPerItem of baseItem; a storage form is worth more than one. */
    public record AcceptedItem(Item item, int baseItemsPerItem, Item baseItem) {
        public boolean isStorageForm() {
            return item != baseItem;
        }
    }

    public static AltarDemand of(int pillar, RequiredItems side) {
        List<AcceptedItem> accepted = new ArrayList<>();
        for (ItemStack stack : side.getItems()) {
            Item base = stack.m_41720_();
            accepted.add(new AcceptedItem(base, 1, base));
            for (Map.Entry<Item, Integer> form : ModConfigs.VAULT_ALTAR.storageFormsOf(base).entrySet()) {
                accepted.add(new AcceptedItem(form.getKey(), form.getValue(), base));
            }
        }
        int needed = Math.max(0, side.getAmountRequired() - side.getCurrentAmount());
        return new AltarDemand(pillar, side.isExotic(), List.copyOf(accepted), needed);
    }

    public boolean isComplete() {
        return baseItemsNeeded <= 0;
    }

    public int wholeItemsFitting(AcceptedItem item) {
        return baseItemsNeeded / Math.max(1, item.baseItemsPerItem());
    }

    public Optional<AcceptedItem> acceptedFor(Item item) {
        return accepted.stream().filter(a -> a.item() == item).findFirst();
    }
}
