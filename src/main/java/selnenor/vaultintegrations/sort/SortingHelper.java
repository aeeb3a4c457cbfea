/*
 * Orders item stacks by sorting each one into a Category and then comparing kind-specific
 * VaultSortKey records. categorize picks the category through an ordered chain of item checks.
 * computeSortKey builds the matching key from the stack's gear, jewel, inscription, crystal, card
 * or tag data. compare gets both keys through SortKeyScope, so a sort run inside
 * SortKeyScope.runWithin computes each stack's key at most once. compareKeys orders by category
 * first and returns null only when both stacks are FOREIGN.
 */
package selnenor.vaultintegrations.sort;

import selnenor.vault.core.card.Card;
import selnenor.vault.gear.VaultGearRarity;
import selnenor.vault.gear.VaultGearState;
import selnenor.vault.gear.attribute.VaultGearAttribute;
import selnenor.vault.gear.attribute.VaultGearAttributeInstance;
import selnenor.vault.gear.data.GearDataCache;
import selnenor.vault.gear.data.VaultGearData;
import selnenor.vault.gear.item.VaultGearItem;
import selnenor.vault.init.ModGearAttributes;
import selnenor.vault.init.ModItems;
import selnenor.vault.item.CardItem;
import selnenor.vault.item.InscriptionItem;
import selnenor.vault.item.crystal.CrystalData;
import selnenor.vault.item.crystal.VaultCrystalItem;
import selnenor.vault.item.crystal.objective.CrystalObjective;
import selnenor.vault.item.crystal.properties.CrystalProperties;
import selnenor.vault.item.data.InscriptionData;
import selnenor.vault.item.gear.TemporalShardItem;
import selnenor.vault.item.gear.TrinketItem;
import selnenor.vault.item.gear.VaultCharmItem;
import selnenor.vault.item.gear.VaultUsesHelper;
import selnenor.vault.item.tool.JewelItem;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Vault-aware ordering policy for item stacks.
 *
 * Stacks are grouped by {@link Category} in declaration order, so vault content comes first and
 * FOREIGN (non-vault) content last. Within one vault category the order is decided by the stacks'
 * {@link VaultSortKey}s.
 *
 * NULL-CALLER NOTE:
 *  compare() returns null for unresolvable pairs (both FOREIGN). Callers must handle null
 *  (e.g. treat it as equal) instead of unboxing it.
 */
public final class SortingHelper {

    private SortingHelper() {}

    // ─── Category ────────────────────────────────────────────────────────────────

    /**
     * Top-level item classification. Declaration order is the group order used by compare().
     *
     *   GEAR → JEWEL → INSCRIPTION → CRYSTAL → CHARM → TRINKET → CARD → CARD_DECK → CATALYST →
     *   TEMPORAL_SHARD → OTHER_VAULT → FOREIGN
     *
     * OTHER_VAULT = remaining registered items in the the_vault namespace.
     * FOREIGN = everything else, including empty stacks.
     */
    public enum Category {
        GEAR,
        JEWEL,
        INSCRIPTION,
        CRYSTAL,
        CHARM,
        TRINKET,
        CARD,
        CARD_DECK,
        CATALYST,
        TEMPORAL_SHARD,
        OTHER_VAULT,
        FOREIGN,
    }

    // ─── Classification ──────────────────────────────────────────────────────────

    public static Category categorize(ItemStack stack) {
        // Empty stacks go to FOREIGN before any item check, so they sort with non-vault items.
        if (stack.m_41619_()) {
            return Category.FOREIGN;
        }
        // The checks run in order and the first match wins. Vault gear is tested only after the
        // more specific kinds, and the namespace check comes last.
        Item item = stack.m_41720_();
        if (item == ModItems.JEWEL) {
            return Category.JEWEL;
        }
        if (item instanceof JewelItem) {
            return Category.JEWEL;
        }
        if (item instanceof InscriptionItem) {
            return Category.INSCRIPTION;
        }
        if (item instanceof VaultCrystalItem) {
            return Category.CRYSTAL;
        }
        if (item instanceof VaultCharmItem) {
            return Category.CHARM;
        }
        if (item instanceof TrinketItem) {
            return Category.TRINKET;
        }
        if (item instanceof TemporalShardItem) {
            return Category.TEMPORAL_SHARD;
        }
        if (item == ModItems.CARD) {
            return Category.CARD;
        }
        // This exact CARD_DECK check comes before the CardItem instanceof test, so the deck keeps
        // its own category even if its class extends CardItem.
        if (item == ModItems.CARD_DECK) {
            return Category.CARD_DECK;
        }
        if (item instanceof CardItem) {
            return Category.CARD;
        }
        if (item == ModItems.VAULT_CATALYST
                || item == ModItems.VAULT_CATALYST_INFUSED
                || item == ModItems.VAULT_CATALYST_CHAOS) {
            return Category.CATALYST;
        }
        if (isVaultGear(item)) {
            return Category.GEAR;
        }
        // Any remaining item registered under the the_vault namespace becomes OTHER_VAULT. An
        // unregistered item, with a null key, becomes FOREIGN.
        ResourceLocation registryId = ForgeRegistries.ITEMS.getKey(item);
        if (registryId != null && "the_vault".equals(registryId.m_135827_())) {
            return Category.OTHER_VAULT;
        }
        return Category.FOREIGN;
    }

    private static boolean isVaultGear(Item item) {
        return item instanceof VaultGearItem;
    }

    // ─── Comparison ──────────────────────────────────────────────────────────────

    /**
     * Compares two stacks by category order, then within the shared category.
     *
     * Returns null when both stacks are FOREIGN. Stacks of different categories never compare as 0.
     * Keys come from the open {@link SortKeyScope}, if any.
     */
    @Nullable
    public static Integer compare(ItemStack a, ItemStack b) {
        return compareKeys(SortKeyScope.keyOf(a), SortKeyScope.keyOf(b));
    }

    /**
     * Compares two pre-computed keys. Contract is identical to {@link #compare}: null for both-FOREIGN pairs; no 0 for
     * cross-category pairs.
     */
    @Nullable
    public static Integer compareKeys(VaultSortKey a, VaultSortKey b) {
        Category ca = a.category();
        Category cb = b.category();

        // Two FOREIGN items are unresolvable → null.
        if (ca == Category.FOREIGN && cb == Category.FOREIGN) {
            return null;
        }

        // Ordinals follow declaration order. For example, GEAR (0) against FOREIGN (11) gives a
        // negative result, so vault content always comes before foreign content.
        int cmp = Integer.compare(ca.ordinal(), cb.ordinal());
        if (cmp != 0) {
            return cmp;
        }

        // Same category: order within it.
        if (ca == Category.FOREIGN) {
            return null;
        }
        // Equal, non-FOREIGN categories are ordered by the key records themselves.
        return a.compareWithinCategory(b);
    }

    // ─── Key computation ─────────────────────────────────────────────────────────

    /** Computes the sort key of a stack from its category and item data. */
    public static VaultSortKey computeSortKey(ItemStack stack) {
        Category category = categorize(stack);
        // Every category maps to one key type. Categories without item-specific data fall back to
        // ordering by registry name.
        return switch (category) {
            case GEAR -> gearKey(stack);
            case JEWEL -> jewelKey(stack);
            case INSCRIPTION -> inscriptionKey(stack);
            case CRYSTAL -> crystalKey(stack);
            // Charms and trinkets share the UsesItem key but keep their own category in it, so the
            // two groups stay apart.
            case CHARM, TRINKET -> usesItemKey(category, stack);
            case CARD -> cardKey(stack);
            case TEMPORAL_SHARD -> temporalShardKey(stack);
            case CARD_DECK, CATALYST, OTHER_VAULT -> new VaultSortKey.ByRegistryName(category, registryName(stack));
            case FOREIGN -> new VaultSortKey.Foreign();
        };
    }

    private static VaultSortKey gearKey(ItemStack stack) {
        GearDataCache gearData = safeCache(stack);
        // Both a failed cache read and a cache without a gear model leave the model null.
        ResourceLocation gearModel = gearData == null ? null : gearData.getGearModel().orElse(null);
        // State and rarity are null when the gear cache could not be built; the item level is read
        // separately from VaultGearData.
        return new VaultSortKey.Gear(stateOrdinal(gearData), rarityOrdinal(gearData),
                VaultGearData.read(stack).getItemLevel(), gearModel, registryName(stack));
    }

    private static VaultSortKey jewelKey(ItemStack stack) {
        VaultGearData gearData = VaultGearData.read(stack);
        // A jewel without any qualifying explicit modifier gets null for the modifier key, value
        // and text.
        AttrRef mainModifier = firstMainModifier(gearData);
        return new VaultSortKey.Jewel(jewelModifierCount(gearData),
                mainModifier == null ? null : mainModifier.key, mainModifier == null ? null : mainModifier.value, mainModifier == null ? null : mainModifier.textValue,
                gearData.getFirstValue(ModGearAttributes.JEWEL_SIZE).orElse(null),
                gearData.getItemLevel(), registryName(stack));
    }

    @Nullable
    private static Integer jewelModifierCount(VaultGearData gearData) {
        VaultGearRarity rarity = gearData.getRarity();
        return rarity == null ? null : rarity.getJewelModifierCount();
    }

    private record AttrRef(String key, @Nullable Double value, @Nullable String textValue) {}

    @Nullable
    private static AttrRef firstMainModifier(VaultGearData gearData) {
        // Takes the first explicit modifier in source order, skipping JEWEL_SIZE, which is passed
        // to the key separately.
        return VaultGearData.Type.EXPLICIT_MODIFIERS.getAttributeSource(gearData)
                .filter(instance -> instance.getAttribute() != ModGearAttributes.JEWEL_SIZE)
                .map(SortingHelper::attributeRef)
                .findFirst()
                .orElse(null);
    }

    private static AttrRef attributeRef(VaultGearAttributeInstance<?> instance) {
        VaultGearAttribute<?> attribute = instance.getAttribute();
        ResourceLocation attributeName = attribute.getRegistryName();
        // Falls back to the attribute's toString when it has no registry name, so the key is never
        // null.
        String key = attributeName == null ? attribute.toString() : attributeName.toString();
        Object value = instance.getValue();
        Double numeric = null;
        // Exactly one of value and text is set. An Integer 5 becomes value 5.0 with text null,
        // while a non-numeric value is kept only as its string form.
        if (value instanceof Number number) {
            numeric = number.doubleValue();
        }
        String text = numeric == null ? String.valueOf(value) : null;
        return new AttrRef(key, numeric, text);
    }

    private static VaultSortKey inscriptionKey(ItemStack stack) {
        InscriptionData data = InscriptionData.from(stack);
        // Inscriptions are keyed by size, then by the number of entries.
        return new VaultSortKey.Inscription(data.getSize(), data.getEntries().size(), registryName(stack));
    }

    private static VaultSortKey crystalKey(ItemStack stack) {
        CrystalData data = CrystalData.read(stack);
        return new VaultSortKey.Crystal(levelOf(data), objectiveKey(data), registryName(stack));
    }

    @Nullable
    private static Integer levelOf(CrystalData crystal) {
        CrystalProperties properties = crystal.getProperties();
        return properties == null ? null : properties.getLevel().orElse(null);
    }

    @Nullable
    private static String objectiveKey(CrystalData crystal) {
        CrystalObjective objective = crystal.getObjective();
        // The objective is identified by its class's simple name, so all objectives of one class
        // share the same key.
        return objective == null ? null : objective.getClass().getSimpleName();
    }

    private static VaultSortKey usesItemKey(Category category, ItemStack stack) {
        return new VaultSortKey.UsesItem(category, stateOrdinal(safeCache(stack)),
                VaultUsesHelper.getUses(stack), registryName(stack));
    }

    private static VaultSortKey cardKey(ItemStack stack) {
        Integer tier;
        try {
            Card card = CardItem.getCard(stack);
            // Two cases stay distinct: a readable stack with no card gets tier -1, while card data
            // that throws gets a null tier.
            tier = card == null ? -1 : card.getTier();
        } catch (RuntimeException ignored) {
            // Card data that cannot be read sorts without a tier.
            tier = null;
        }
        return new VaultSortKey.Card(tier, registryName(stack));
    }

    private static VaultSortKey temporalShardKey(ItemStack stack) {
        CompoundTag nbt = stack.m_41783_();
        // A stack without a tag gets a null modifier and a duration of 0.
        return new VaultSortKey.TemporalShard(nbt == null ? null : nbt.m_128461_("modifier"),
                nbt == null ? 0 : nbt.m_128451_("duration"));
    }

    // ─── Small accessors ─────────────────────────────────────────────────────────

    @Nullable
    private static ResourceLocation registryName(ItemStack stack) {
        // Null for an item missing from the registry; the key records accept this null.
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_());
    }

    @Nullable
    private static GearDataCache safeCache(ItemStack stack) {
        // Any Throwable, not only RuntimeException, is turned into null, so broken gear data still
        // gets a key instead of breaking the sort.
        try {
            return GearDataCache.of(stack);
        } catch (Throwable t) {
            return null;
        }
    }

    @Nullable
    private static Integer stateOrdinal(@Nullable GearDataCache cache) {
        if (cache == null) {
            return null;
        }
        VaultGearState state = cache.getState();
        // Fixed ranks: IDENTIFIED 0, ROLLING 1, UNIDENTIFIED 2. Any other state, like a missing
        // cache, gives null.
        if (state == VaultGearState.IDENTIFIED) {
            return 0;
        }
        if (state == VaultGearState.ROLLING) {
            return 1;
        }
        if (state == VaultGearState.UNIDENTIFIED) {
            return 2;
        }
        return null;
    }

    @Nullable
    private static Integer rarityOrdinal(@Nullable GearDataCache cache) {
        if (cache == null) {
            return null;
        }
        VaultGearRarity rarity = cache.getRarity();
        // Uses the rarity enum's declaration ordinal, so the rarity order follows how
        // VaultGearRarity declares its constants.
        return rarity == null ? null : rarity.ordinal();
    }

}
