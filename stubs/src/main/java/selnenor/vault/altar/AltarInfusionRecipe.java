// Stand-in for the Vault mod's altar infusion recipe: the pillar lines an accepting altar must be fed.
package selnenor.vault.altar;

import java.util.List;

public class AltarInfusionRecipe {
    private final List<RequiredItems> requiredItems;

    public AltarInfusionRecipe(List<RequiredItems> requiredItems) {
        this.requiredItems = List.copyOf(requiredItems);
    }

    public List<RequiredItems> getRequiredItems() {
        return requiredItems;
    }

    public boolean isComplete() {
        return requiredItems.stream().allMatch(RequiredItems::isComplete);
    }
}
