// Stand-in for the Vault mod's altar config: which held items an altar takes as input (and what it makes of them), the pillars of a new recipe, and storage forms.
package selnenor.vault.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import selnenor.vault.altar.AltarInfusionRecipe;
import selnenor.vault.altar.RequiredItems;

public class VaultAltarConfig {
    private final Map<Item, ItemStack> outputs = new LinkedHashMap<>();
    private final List<RequiredItems> pillars = new ArrayList<>();
    private final Map<Item, Map<Item, Integer>> storageForms = new LinkedHashMap<>();

    /** An altar takes input as input and makes output of it. */
    public VaultAltarConfig addInput(Item input, ItemStack output) {
        outputs.put(input, output.m_41777_());
        return this;
    }

    public VaultAltarConfig addPillar(RequiredItems pillar) {
        pillars.add(pillar);
        return this;
    }

    /** form is worth baseItems of base, e.g. a block worth nine ingots. */
    public VaultAltarConfig addStorageForm(Item base, Item form, int baseItems) {
        storageForms.computeIfAbsent(base, key -> new LinkedHashMap<>()).put(form, baseItems);
        return this;
    }

    /** What an altar makes of this held item, if it takes it as input; the same for every player. */
    public Optional<ItemStack> getOutput(ItemStack input, UUID playerId) {
        if (input.m_41619_()) {
            return Optional.empty();
        }
        return Optional.ofNullable(outputs.get(input.m_41720_())).map(ItemStack::m_41777_);
    }

    public AltarInfusionRecipe recipeFor(UUID playerId) {
        return new AltarInfusionRecipe(pillars.stream().map(RequiredItems::copy).toList());
    }

    public Map<Item, Integer> storageFormsOf(Item base) {
        return storageForms.getOrDefault(base, Map.of());
    }
}
