/*
 * Checks SortingHelper.categorize, SortingHelper.compare and the key caching done by SortKeyScope,
 * using stacks built by VaultStacks and local helpers. categorize is expected to pick the first
 * matching kind in a fixed order. Any other vault item falls to OTHER_VAULT, and everything else
 * falls to FOREIGN, including an empty stack and an unregistered item. compare orders stacks of
 * one kind by keys specific to that kind, and returns null when neither side is a vault stack.
 * Inside runWithin, each stack's key is computed once and reused by nested scopes, so a change to
 * a stack inside a scope is not seen until the scope closes.
 */
package selnenor.vaultintegrations.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selnenor.vault.gear.VaultGearRarity.COMMON;
import static selnenor.vault.gear.VaultGearRarity.OMEGA;
import static selnenor.vault.gear.VaultGearRarity.RARE;
import static selnenor.vault.gear.VaultGearState.IDENTIFIED;
import static selnenor.vault.gear.VaultGearState.ROLLING;
import static selnenor.vault.gear.VaultGearState.UNIDENTIFIED;
import static selnenor.vaultintegrations.sort.SortingHelper.compare;
import static selnenor.vaultintegrations.sort.VaultStacks.card;
import static selnenor.vaultintegrations.sort.VaultStacks.crystal;
import static selnenor.vaultintegrations.sort.VaultStacks.gear;
import static selnenor.vaultintegrations.sort.VaultStacks.inscription;
import static selnenor.vaultintegrations.sort.VaultStacks.jewel;

import java.util.ArrayList;
import java.util.List;

import com.refinedmods.refinedstorage.screen.grid.stack.ItemGridStack;
import com.refinedmods.refinedstorage.screen.grid.view.GridViewImpl;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import selnenor.vault.core.card.Card;
import selnenor.vault.gear.VaultGearState;
import selnenor.vault.gear.data.VaultGearData;
import selnenor.vault.gear.item.VaultGearItem;
import selnenor.vault.init.ModItems;
import selnenor.vault.item.CardItem;
import selnenor.vault.item.gear.TemporalShardItem;
import selnenor.vault.item.gear.TrinketItem;
import selnenor.vault.item.gear.VaultCharmItem;
import selnenor.vault.item.gear.VaultUsesHelper;
import selnenor.vault.item.tool.JewelItem;
import selnenor.vaultintegrations.sort.SortingHelper.Category;

class SortingHelperTest {
    private static final Item CHARM = new VaultCharmItem(new Item.Properties());
    private static final Item SHARD = new TemporalShardItem(new Item.Properties());

    @Test
    void categorizeTakesTheFirstMatchingKindThenTheVaultNamespace() {
        // A zero-count jewel stack is empty, so it is FOREIGN rather than JEWEL.
        assertEquals(Category.FOREIGN, SortingHelper.categorize(new ItemStack(ModItems.JEWEL, 0)));
        assertCategory(Category.JEWEL, new JewelItem(new Item.Properties())); // a jewel is vault gear too
        assertCategory(Category.GEAR, new VaultGearItem(new Item.Properties()));
        assertCategory(Category.INSCRIPTION, VaultStacks.INSCRIPTION);
        assertCategory(Category.CRYSTAL, VaultStacks.CRYSTAL);
        assertCategory(Category.CHARM, CHARM);
        assertCategory(Category.TRINKET, new TrinketItem(new Item.Properties()));
        assertCategory(Category.TEMPORAL_SHARD, SHARD);
        assertCategory(Category.CARD, new CardItem(new Item.Properties()));
        assertCategory(Category.CARD_DECK, ModItems.CARD_DECK);
        assertCategory(Category.CATALYST, ModItems.VAULT_CATALYST_CHAOS);
        assertCategory(Category.OTHER_VAULT, ModItems.STASH_CRATE);
        assertCategory(Category.FOREIGN, Items.f_42451_);
        assertCategory(Category.FOREIGN, new Item(new Item.Properties())); // not registered
    }

    private static void assertCategory(Category expected, Item item) {
        // The item's registry name is used as the failure message, so a failing item can be
        // identified.
        assertEquals(expected, SortingHelper.categorize(new ItemStack(item)), String.valueOf(item.getRegistryName()));
    }

    @Test
    void eachKindIsOrderedByItsOwnKey() {
        // Gear: state, then higher rarity (none first), then higher level, then model (none last).
        assertOrder(gear(IDENTIFIED, COMMON, 1), gear(ROLLING, OMEGA, 90), gear(UNIDENTIFIED, OMEGA, 90));
        // All of these are IDENTIFIED: no rarity comes before OMEGA, RARE at level 90 comes before
        // level 10, and at level 10 the katana model comes before no model.
        assertOrder(gear(IDENTIFIED, null, 1), gear(IDENTIFIED, OMEGA, 1), gear(IDENTIFIED, RARE, 90),
                VaultStacks.with(VaultStacks.SWORD, new VaultGearData().setState(IDENTIFIED).setRarity(RARE).setItemLevel(10)
                        .setModel(new ResourceLocation("the_vault", "sword/katana"))), gear(IDENTIFIED, RARE, 10));
        // Jewel: more modifiers, then main modifier name, then its larger value, then smaller size (not a main
        // modifier), then higher level.
        assertOrder(jewel(RARE, "luck", 1, 10, 1), jewel(COMMON, "armor", 9, 10, 1));
        // At equal rarity, armor comes before luck even with the smaller value.
        assertOrder(jewel(RARE, "armor", 1, 10, 1), jewel(RARE, "luck", 9, 10, 1));
        // With armor on all four: 9.5 comes before 1; at value 1, size 10 comes before 40; at size
        // 40, a last argument of 1 comes before 0.
        assertOrder(jewel(RARE, "armor", 9.5, 40, 1), jewel(RARE, "armor", 1, 10, 1), jewel(RARE, "armor", 1, 40, 1),
                jewel(RARE, "armor", 1, 40, 0));
        // The overload with a second modifier name orders by that name, fire before ice.
        assertOrder(jewel(RARE, "armor", "fire", 10, 1), jewel(RARE, "armor", "ice", 10, 1));
        // Inscription: larger, then more entries. Crystal: lower level (none last), then objective.
        assertOrder(inscription(8, 1), inscription(2, 3), inscription(2, 1));
        // Level 10 comes before 40, boss comes before monolith at level 40, and the crystal with
        // no level comes last even though its objective is boss.
        assertOrder(crystal(10, "scavenger"), crystal(40, "boss"), crystal(40, "monolith"), crystal(null, "boss"));
        // Charm and trinket: identified first, then more uses.
        assertOrder(charm(IDENTIFIED, 1), charm(UNIDENTIFIED, 9), charm(UNIDENTIFIED, 2));
        // Card: higher tier, no card after them; unreadable card data has no tier and sorts last.
        ItemStack unreadable = new ItemStack(ModItems.CARD);
        unreadable.m_41784_().m_128365_("card", new CompoundTag());
        // An empty compound under card is unreadable and sorts even after a card with no card
        // data.
        assertOrder(card(3), card(1), new ItemStack(ModItems.CARD), unreadable);
        // Temporal shard: modifier, then longer duration. Catalysts: by registry name.
        assertOrder(shard("haste", 10), shard("speed", 90), shard("speed", 30));
        assertOrder(new ItemStack(ModItems.VAULT_CATALYST), new ItemStack(ModItems.VAULT_CATALYST_CHAOS),
                new ItemStack(ModItems.VAULT_CATALYST_INFUSED));
    }

    /**
     * Checks each neighbouring pair both ways, so a comparator that ignores argument order, or
     * returns 0 for the pair, fails; a null result fails on unboxing.
     */
    private static void assertOrder(ItemStack... stacks) {
        for (int i = 1; i < stacks.length; i++) {
            assertTrue(compare(stacks[i - 1], stacks[i]) < 0, "before " + i);
            assertTrue(compare(stacks[i], stacks[i - 1]) > 0, "after " + i);
        }
    }

    /**
     * The gear data carries only the state, and the uses are then written to the same stack
     * through VaultUsesHelper.
     */
    private static ItemStack charm(VaultGearState state, int uses) {
        ItemStack stack = VaultStacks.with(CHARM, new VaultGearData().setState(state));
        VaultUsesHelper.setUses(stack, uses);
        return stack;
    }

    /**
     * The shard's data is written straight into the stack's tag under the keys modifier and
     * duration.
     */
    private static ItemStack shard(String modifier, int duration) {
        ItemStack stack = new ItemStack(SHARD);
        stack.m_41784_().m_128359_("modifier", modifier);
        stack.m_41784_().m_128405_("duration", duration);
        return stack;
    }

    @Test
    void compareLeavesTwoForeignStacksUnranked() {
        // Both pairs are foreign on each side, one of them with an empty stack, and must give null
        // rather than 0.
        assertNull(compare(new ItemStack(Items.f_42451_), new ItemStack(VaultStacks.PEBBLE)));
        assertNull(compare(ItemStack.f_41583_, new ItemStack(Items.f_42451_)));
    }

    @Test
    void aScopeComputesEachKeyOnceAndANestedSortReusesTheOuterScope() {
        // Outside a scope the higher tier sorts first, so first (tier 1) compares after second
        // (tier 2).
        ItemStack first = card(1);
        ItemStack second = card(2);
        SortKeyScope.runWithin(() -> {
            assertTrue(compare(first, second) > 0);
            // The scope has already cached first's tier-1 key, so neither this scope nor a nested
            // one sees the change to tier 5.
            CardItem.setCard(first, new Card(5));
            SortKeyScope.runWithin(() -> assertTrue(compare(first, second) > 0));
            assertTrue(compare(first, second) > 0);
        });
        // Once the scope closes, tier 5 is read and first now sorts before second.
        assertTrue(compare(first, second) < 0);

        // A scope that throws lets the exception through and still drops its keys. first was
        // cached at tier 5 inside it, but after reset to tier 1 it compares as tier 1 again.
        assertThrows(IllegalStateException.class, () -> SortKeyScope.runWithin(() -> {
            compare(first, second);
            throw new IllegalStateException("sort failed");
        }));
        CardItem.setCard(first, new Card(1));
        assertTrue(compare(first, second) > 0);

        // Refined Storage's grid view sorts inside a scope of its own, closed when the sort returns.
        List<Boolean> keptKey = new ArrayList<>();
        // The comparator records whether keyOf returns the same object twice for first during
        // setStacks. A single true shows one comparison, run inside a scope.
        new GridViewImpl(List.of((left, right, direction) -> {
            keptKey.add(SortKeyScope.keyOf(first) == SortKeyScope.keyOf(first));
            return 0;
        })).setStacks(List.of(new ItemGridStack(first), new ItemGridStack(second)));
        assertEquals(List.of(true), keptKey);
        // Outside any scope, keyOf builds a new key on every call.
        assertNotSame(SortKeyScope.keyOf(first), SortKeyScope.keyOf(first));
    }
}
