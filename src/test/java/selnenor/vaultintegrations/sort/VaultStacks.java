/*
 * Builds tagged item stacks for the vault sort tests. The four item fields register their items on
 * class load, or reuse the ones already under those ids, and every stack builder starts from a
 * fresh stack and writes its data into the tag. inVaultOrder fixes the expected order. shuffled
 * gives the same stacks scrambled. positions maps any list back to indexes in that order, so a
 * test can sort the scrambled list and compare the result with 0, 1, 2 and so on.
 */
package selnenor.vaultintegrations.sort;

import static selnenor.vault.gear.VaultGearRarity.COMMON;
import static selnenor.vault.gear.VaultGearRarity.EPIC;
import static selnenor.vault.gear.VaultGearRarity.RARE;
import static selnenor.vault.gear.VaultGearState.IDENTIFIED;
import static selnenor.vault.gear.VaultGearState.UNIDENTIFIED;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import selnenor.vault.core.card.Card;
import selnenor.vault.gear.VaultGearRarity;
import selnenor.vault.gear.VaultGearState;
import selnenor.vault.gear.attribute.VaultGearAttribute;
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

/** Vault and plain stacks that differ only in the data in their tags, and the shared list the sort tests order. */
public final class VaultStacks {
    /**
     * Each field goes through item(), so loading this class twice, or alongside code that already
     * registered an id, yields the one registered Item and not a second registration.
     */
    public static final Item SWORD = item("the_vault:sword", () -> new VaultGearItem(new Item.Properties()));
    public static final Item INSCRIPTION = item("the_vault:inscription", () -> new InscriptionItem(new Item.Properties()));
    public static final Item CRYSTAL = item("the_vault:crystal", () -> new VaultCrystalItem(new Item.Properties()));
    public static final Item PEBBLE = item("examplemod:pebble", () -> new Item(new Item.Properties()));

    private VaultStacks() {}

    private static Item item(String id, Supplier<Item> item) {
        List.of(ModItems.JEWEL, Items.f_42451_); // their registries' own items first
        ResourceLocation key = new ResourceLocation(id);
        // The supplier is called only when the id is absent, so no item object is built for an id
        // that is already registered.
        return ForgeRegistries.ITEMS.containsKey(key) ? ForgeRegistries.ITEMS.getValue(key) : ForgeRegistries.ITEMS.register(key, item.get());
    }

    /**
     * Fresh stacks in vault order: three gear, two jewels, two inscriptions, two crystals, two cards, then two
     * plain items in id order. The first gear and the redstone hold 2, the rest 1.
     */
    public static List<ItemStack> inVaultOrder() {
        // gear() always makes a single stack, so the count of 2 is set afterwards on this one
        // stack only.
        ItemStack gear = gear(IDENTIFIED, EPIC, 5);
        gear.m_41764_(2);
        // The argument order is the expected result. It shows, for example, epic level 5 gear
        // before rare level 30, the epic jewel before the common one, and the tier 3 card before
        // tier 1. List.of gives an unmodifiable list, so callers that reorder must copy it first.
        return List.of(gear, gear(IDENTIFIED, RARE, 30), gear(UNIDENTIFIED, null, 50),
                jewel(EPIC, "health", 1, 10, 1), jewel(COMMON, "health", 1, 10, 1),
                inscription(8, 1), inscription(2, 3), crystal(10, "boss"), crystal(40, "boss"), card(3), card(1),
                new ItemStack(PEBBLE), new ItemStack(Items.f_42451_, 2));
    }

    public static List<ItemStack> shuffled() {
        // The copy is needed because Collections.shuffle cannot reorder the unmodifiable List.of
        // result.
        List<ItemStack> stacks = new ArrayList<>(inVaultOrder());
        // The fixed seed 8 makes the scrambled order the same on every run, so a failing sort test
        // can be repeated exactly.
        Collections.shuffle(stacks, new Random(8));
        return stacks;
    }

    /** Where each stack (same item and tag) stands in {@link #inVaultOrder()}. */
    public static List<Integer> positions(List<ItemStack> stacks) {
        // Each call builds new stacks, so matching is by item and tag content rather than object
        // identity; a stack matching nothing maps to -1.
        List<ItemStack> order = inVaultOrder();
        return stacks.stream().map(stack -> IntStream.range(0, order.size())
                .filter(i -> ItemStack.m_150942_(order.get(i), stack)).findFirst().orElse(-1)).toList();
    }

    public static ItemStack gear(VaultGearState state, VaultGearRarity rarity, int level) {
        // rarity may be null, as for the unidentified gear in inVaultOrder.
        return with(SWORD, new VaultGearData().setState(state).setRarity(rarity).setItemLevel(level));
    }

    public static ItemStack jewel(VaultGearRarity rarity, String modifier, Object value, int size, int level) {
        // A jewel is always identified and carries two explicit modifiers: its size under the
        // jewel-size attribute, and one more named the_vault:<modifier> with the given value.
        return with(ModItems.JEWEL, new VaultGearData().setState(IDENTIFIED).setRarity(rarity).setItemLevel(level)
                .add(VaultGearData.Type.EXPLICIT_MODIFIERS, ModGearAttributes.JEWEL_SIZE, size)
                .add(VaultGearData.Type.EXPLICIT_MODIFIERS, VaultGearAttribute.of(new ResourceLocation("the_vault", modifier)), value));
    }

    public static ItemStack with(Item item, VaultGearData data) {
        ItemStack stack = new ItemStack(item);
        // The gear data lives only in the stack's tag, which is what separates these stacks from
        // plain ones of the same item.
        data.write(stack);
        return stack;
    }

    public static ItemStack inscription(int size, int entries) {
        ItemStack stack = new ItemStack(INSCRIPTION);
        // The entry count decides how many the_vault:room entries the inscription lists; size is
        // passed separately.
        new InscriptionData(size, Collections.nCopies(entries, "the_vault:room")).write(stack);
        return stack;
    }

    public static ItemStack crystal(Integer level, String objective) {
        ItemStack stack = new ItemStack(CRYSTAL);
        new CrystalData(CrystalObjective.byId(objective), new CrystalProperties(level)).write(stack);
        return stack;
    }

    public static ItemStack card(int tier) {
        ItemStack stack = new ItemStack(ModItems.CARD);
        CardItem.setCard(stack, new Card(tier));
        return stack;
    }
}
