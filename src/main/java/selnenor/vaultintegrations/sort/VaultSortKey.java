/*
 * Precomputed sort keys for vault items, one record type per category, each holding only the
 * fields that category sorts by. Each compareWithinCategory is a chain of tie-breakers: it
 * compares one field and moves on to the next field only when the first is equal, and most chains
 * end with the registry name. Every implementation casts its argument to its own record type, so
 * two keys may be compared only when they are the same kind of key. compareNullable is the shared
 * helper for nullable fields.
 */
package selnenor.vaultintegrations.sort;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

//@formatter:off
// Keys contain the sort fields that are relevant for their category.
/**
 * Precomputed sort key for an item, compared only against keys of the same category.
 * Foreign items are not sorted within their category.
 * @see SortingHelper.Category
 */
public sealed interface VaultSortKey permits VaultSortKey.Foreign, VaultSortKey.ByRegistryName, VaultSortKey.Gear,
        VaultSortKey.Jewel, VaultSortKey.Inscription, VaultSortKey.Crystal, VaultSortKey.UsesItem, VaultSortKey.Card,
        VaultSortKey.TemporalShard {

    /**
     * Keys of different categories are not comparable through compareWithinCategory; the category
     * is what decides which keys may be compared with each other.
     */
    SortingHelper.Category category();

    /**
     * Precondition: other must be the same record type as this key, or the cast inside the
     * implementation throws ClassCastException.
     */
    int compareWithinCategory(VaultSortKey other);

    /**
     * @return a negative integer, zero, or a positive integer as this first is less
     *          than, equal to, or greater than the second (with nulls being sorted last)
     */
    static <T extends Comparable<T>> int compareNullable(@Nullable T first, @Nullable T second) {
        // Two nulls are equal; for example compareNullable(null, 5) returns 1, so the null value
        // sorts after 5.
        if (first == null && second == null) {
            return 0;
        }
        if (first == null) {
            return 1;
        }
        if (second == null) {
            return -1;
        }
        // Reached only when both values are non-null, so compareTo never sees a null receiver.
        return first.compareTo(second);
    }

    /**
     * Key with no fields for foreign items.
     */
    record Foreign() implements VaultSortKey {

        @Override
        public SortingHelper.Category category() {
            return SortingHelper.Category.FOREIGN;
        }

        @Override
        public int compareWithinCategory(VaultSortKey other) {
            // All foreign keys tie, so a stable sort leaves them in the order they arrived.
            return 0;
        }

    }

    /**
     * Generic key for categories sorted only by name; the category record component also supplies
     * the category() accessor, so this one record type serves several categories.
     */
    record ByRegistryName(
            SortingHelper.Category category,
            @Nullable ResourceLocation registryName) implements VaultSortKey {

        @Override
        public int compareWithinCategory(VaultSortKey other) {
            ByRegistryName otherKey = (ByRegistryName) other;
            return VaultSortKey.compareNullable(this.registryName, otherKey.registryName);
        }

    }

    record Gear(
            @Nullable Integer stateOrder,
            @Nullable Integer rarityOrder,
            int itemLevel,
            @Nullable ResourceLocation model,
            @Nullable ResourceLocation registryName) implements VaultSortKey {

        @Override
        public SortingHelper.Category category() {
            return SortingHelper.Category.GEAR;
        }

        @Override
        public int compareWithinCategory(VaultSortKey other) {
            Gear otherKey = (Gear) other;

            int comparison;
            // Lower stateOrder first, and nulls last because this key is passed as the first
            // argument.
            if ((comparison = VaultSortKey.compareNullable(this.stateOrder, otherKey.stateOrder)) != 0) {
                return comparison;
            }
            // The arguments are swapped so that a higher rarityOrder sorts first; the swap also
            // reverses null placement, e.g. this null and other 2 gives compareNullable(2, null) =
            // -1, so a null rarity sorts first.
            if ((comparison = VaultSortKey.compareNullable(otherKey.rarityOrder, this.rarityOrder)) != 0) {
                return comparison;
            }
            // Higher level first: this 10 against other 5 gives Integer.compare(5, 10) = -1, so
            // this key comes before the other.
            if ((comparison = Integer.compare(otherKey.itemLevel, this.itemLevel)) != 0) {
                return comparison;
            }
            // Model, then registry name, both ascending with nulls last, so that items of equal
            // rank stay grouped by appearance.
            if ((comparison = VaultSortKey.compareNullable(this.model, otherKey.model)) != 0) {
                return comparison;
            }
            return VaultSortKey.compareNullable(this.registryName, otherKey.registryName);
        }

    }

    record Jewel(
            @Nullable Integer modifierCount,
            @Nullable String mainModifierKey,
            @Nullable Double mainModifierValue,
            @Nullable String mainModifierText,
            @Nullable Integer size,
            int itemLevel,
            @Nullable ResourceLocation registryName) implements VaultSortKey {

        @Override
        public SortingHelper.Category category() {
            return SortingHelper.Category.JEWEL;
        }

        @Override
        public int compareWithinCategory(VaultSortKey other) {
            Jewel otherKey = (Jewel) other;

            int comparison;
            // More modifiers first, because the arguments are swapped; a null count sorts ahead of
            // any number for the same reason.
            if ((comparison = VaultSortKey.compareNullable(otherKey.modifierCount, this.modifierCount)) != 0) {
                return comparison;
            }
            // Jewels with equal counts are grouped by main modifier key, then within a key the
            // larger value comes first (swapped arguments), then the text breaks ties.
            if ((comparison = VaultSortKey.compareNullable(this.mainModifierKey, otherKey.mainModifierKey)) != 0) {
                return comparison;
            }
            if ((comparison = VaultSortKey.compareNullable(otherKey.mainModifierValue, this.mainModifierValue)) != 0) {
                return comparison;
            }
            if ((comparison = VaultSortKey.compareNullable(this.mainModifierText, otherKey.mainModifierText)) != 0) {
                return comparison;
            }
            // Smaller size first, with nulls last, before the descending item level.
            if ((comparison = VaultSortKey.compareNullable(this.size, otherKey.size)) != 0) {
                return comparison;
            }
            if ((comparison = Integer.compare(otherKey.itemLevel, this.itemLevel)) != 0) {
                return comparison;
            }
            return VaultSortKey.compareNullable(this.registryName, otherKey.registryName);
        }

    }

    record Inscription(
            int size,
            int entryCount,
            @Nullable ResourceLocation registryName) implements VaultSortKey {

        @Override
        public SortingHelper.Category category() {
            return SortingHelper.Category.INSCRIPTION;
        }

        @Override
        public int compareWithinCategory(VaultSortKey other) {
            Inscription otherKey = (Inscription) other;

            int comparison;
            // Larger size first, then more entries first, both by swapped arguments.
            if ((comparison = Integer.compare(otherKey.size, this.size)) != 0) {
                return comparison;
            }
            if ((comparison = Integer.compare(otherKey.entryCount, this.entryCount)) != 0) {
                return comparison;
            }
            return VaultSortKey.compareNullable(this.registryName, otherKey.registryName);
        }

    }

    record Crystal(
            @Nullable Integer level,
            @Nullable String objective,
            @Nullable ResourceLocation registryName) implements VaultSortKey {

        @Override
        public SortingHelper.Category category() {
            return SortingHelper.Category.CRYSTAL;
        }

        @Override
        public int compareWithinCategory(VaultSortKey other) {
            Crystal otherKey = (Crystal) other;

            int comparison;
            // Lower level first with nulls last, then objective strings in natural String order.
            if ((comparison = VaultSortKey.compareNullable(this.level, otherKey.level)) != 0) {
                return comparison;
            }
            if ((comparison = VaultSortKey.compareNullable(this.objective, otherKey.objective)) != 0) {
                return comparison;
            }
            return VaultSortKey.compareNullable(this.registryName, otherKey.registryName);
        }

    }

    /**
     * Like ByRegistryName, the category is a component, so several categories can share this key
     * shape.
     */
    record UsesItem(
            SortingHelper.Category category,
            @Nullable Integer stateOrder,
            int uses,
            @Nullable ResourceLocation registryName) implements VaultSortKey {

        @Override
        public int compareWithinCategory(VaultSortKey other) {
            UsesItem otherKey = (UsesItem) other;

            int comparison;
            // Lower stateOrder first, with nulls last.
            if ((comparison = VaultSortKey.compareNullable(this.stateOrder, otherKey.stateOrder)) != 0) {
                return comparison;
            }
            // More uses first: uses 3 against other 1 gives Integer.compare(1, 3) = -1.
            if ((comparison = Integer.compare(otherKey.uses, this.uses)) != 0) {
                return comparison;
            }
            return VaultSortKey.compareNullable(this.registryName, otherKey.registryName);
        }

    }

    record Card(
            @Nullable Integer tier,
            @Nullable ResourceLocation registryName) implements VaultSortKey {

        @Override
        public SortingHelper.Category category() {
            return SortingHelper.Category.CARD;
        }

        @Override
        public int compareWithinCategory(VaultSortKey other) {
            Card otherKey = (Card) other;

            int comparison;
            // Higher tier first when both cards have one; a card without a tier sorts last.
            if (this.tier != null && otherKey.tier != null) {
                // Higher tier first, e.g. tier 3 before tier 1.
                if ((comparison = Integer.compare(otherKey.tier, this.tier)) != 0) {
                    return comparison;
                }
            } else if ((comparison = VaultSortKey.compareNullable(this.tier, otherKey.tier)) != 0) {
                return comparison;
            }
            return VaultSortKey.compareNullable(this.registryName, otherKey.registryName);
        }

    }

    record TemporalShard(
            @Nullable String modifier,
            int duration) implements VaultSortKey {

        @Override
        public SortingHelper.Category category() {
            return SortingHelper.Category.TEMPORAL_SHARD;
        }

        @Override
        public int compareWithinCategory(VaultSortKey other) {
            TemporalShard otherKey = (TemporalShard) other;

            int comparison;
            if ((comparison = VaultSortKey.compareNullable(this.modifier, otherKey.modifier)) != 0) {
                return comparison;
            }
            // After the modifier, the longer duration sorts first.
            return Integer.compare(otherKey.duration, this.duration);
        }

    }

}
