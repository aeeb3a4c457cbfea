// Stand-in for the Vault mod's altar pillar line: the items a pillar needs, how many it holds, and an optional exotic option.
package selnenor.vault.altar;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

public class RequiredItems {
    private final List<ItemStack> items;
    private final int amountRequired;
    private final boolean exotic;
    private int currentAmount;
    @Nullable
    private RequiredItems exoticOption;
    private int exoticCapacityGain;
    private int exoticTimeGainSeconds;

    public RequiredItems(List<ItemStack> items, int amountRequired) {
        this(items, amountRequired, false);
    }

    public RequiredItems(List<ItemStack> items, int amountRequired, boolean exotic) {
        this.items = List.copyOf(items);
        this.amountRequired = amountRequired;
        this.exotic = exotic;
    }

    /** Gives this line an exotic option that completes it instead, with the gains it brings. */
    public RequiredItems withExoticOption(RequiredItems option, int capacityGain, int timeGainSeconds) {
        this.exoticOption = option;
        this.exoticCapacityGain = capacityGain;
        this.exoticTimeGainSeconds = timeGainSeconds;
        return this;
    }

    public List<ItemStack> getItems() {
        return items;
    }

    public int getAmountRequired() {
        return amountRequired;
    }

    public int getCurrentAmount() {
        return currentAmount;
    }

    public void addAmount(int amount) {
        currentAmount = Math.min(amountRequired, currentAmount + amount);
    }

    /** Complete when this side holds what it needs, or its exotic option does. */
    public boolean isComplete() {
        return currentAmount >= amountRequired || (exoticOption != null && exoticOption.isComplete());
    }

    public boolean isExotic() {
        return exotic;
    }

    public Optional<RequiredItems> getExoticOption() {
        return Optional.ofNullable(exoticOption);
    }

    public int getExoticCapacityGain() {
        return exoticCapacityGain;
    }

    public int getExoticTimeGainSeconds() {
        return exoticTimeGainSeconds;
    }

    /** A fresh copy holding nothing yet, for a new recipe. */
    public RequiredItems copy() {
        RequiredItems copy = new RequiredItems(items.stream().map(ItemStack::m_41777_).toList(), amountRequired, exotic);
        if (exoticOption != null) {
            copy.withExoticOption(exoticOption.copy(), exoticCapacityGain, exoticTimeGainSeconds);
        }
        return copy;
    }
}
