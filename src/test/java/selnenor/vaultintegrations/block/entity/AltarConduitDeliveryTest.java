/*
 * Tests how the conduit moves items from a linked chest into an ACCEPTING altar. setUp builds the
 * same scene for each test and leaves the card bound to CHEST in link slot 0. Tests then fill the
 * chest, run ticks, and compare chest counts with pillar progress. The cases cover amounts, client
 * notice, take order, storage-form change, the conditions that stop delivery, conduits that break
 * themselves, settling of legacy saved data, and exotic options.
 */
package selnenor.vaultintegrations.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vault.altar.AltarExoticPreference;
import selnenor.vault.altar.AltarInfusionRecipe;
import selnenor.vault.altar.AltarItemRules;
import selnenor.vault.altar.RequiredItems;
import selnenor.vault.block.entity.VaultAltarTileEntity;
import selnenor.vault.init.ModConfigs;
import selnenor.vault.world.data.PlayerVaultAltarData;
import selnenor.vaultintegrations.TestWorld;
import selnenor.vaultintegrations.altar.ConduitView;
import selnenor.vaultintegrations.init.VIBlocks;
import selnenor.vaultintegrations.init.VIConfigs;
import selnenor.vaultintegrations.init.VIItems;

class AltarConduitDeliveryTest {
    /**
     * Registered in the delivery_test namespace when the class loads; setUp makes GEM_BLOCK the
     * storage form of nine GEM.
     */
    static final Item GEM = item("gem"), GEM_BLOCK = item("gem_block"), RED = item("red"), BLUE = item("blue"), GREEN = item("green");
    /**
     * CONDUIT is where using the conduit item on the altar places the block, so setUp reads the
     * entity from there.
     */
    static final BlockPos ALTAR = new BlockPos(0, 64, 0), CONDUIT = ALTAR.m_7494_(), CHEST = new BlockPos(3, 64, 0);

    TestWorld world;
    ServerPlayer owner;
    VaultAltarTileEntity altar;
    AltarConduitBlockEntity conduit;
    ItemStackHandler chest;

    /** An owner online, an ACCEPTING altar with these pillars, the owner's conduit placed on it and a chest linked. */
    void setUp(Path dir, RequiredItems... pillars) throws Exception {
        world = new TestWorld(dir);
        owner = world.join("owner");
        // One GEM_BLOCK counts as 9 GEM, which the change tests rely on; the form is added again
        // to the shared config in every setUp.
        ModConfigs.VAULT_ALTAR.addStorageForm(GEM, GEM_BLOCK, 9);
        altar = world.put(new VaultAltarTileEntity(ALTAR, Blocks.f_50069_.m_49966_()));
        altar.setRecipe(owner.m_142081_(), new AltarInfusionRecipe(List.of(pillars)));
        altar.setAltarState(VaultAltarTileEntity.AltarState.ACCEPTING);
        // The chest's handler is kept so tests can fill and count its slots directly.
        chest = world.put(new ChestBlockEntity(CHEST, Blocks.f_50087_.m_49966_())).items;
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(VIBlocks.ALTAR_CONDUIT_BLOCK_ITEM.get()));
        world.use(owner, ALTAR);
        conduit = (AltarConduitBlockEntity) world.level.m_7702_(CONDUIT);
        ItemStack card = new ItemStack(VIItems.LINK_CARD.get());
        owner.m_21008_(InteractionHand.MAIN_HAND, card);
        // The card is used on the chest with m_20260_ set, then the flag is cleared so later uses
        // in the test do not carry it.
        owner.m_20260_(true);
        world.use(owner, CHEST);
        owner.m_20260_(false);
        owner.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // The same card stack, now tied to the chest, goes into link slot 0.
        conduit.getLinkCards().m_6836_(0, card);
    }

    @Test
    void aCheckMovesWhatThePillarsNeedFromTheChestIntoTheAltarAndTellsTrackingClients(@TempDir Path dir) throws Exception {
        setUp(dir, pillar(10, GEM), pillar(3, RED));
        ClientLevel client = world.joinClient(owner);
        // The client is given the conduit block so it has an entity to receive the delivery.
        client.m_7731_(CONDUIT, world.level.m_8055_(CONDUIT), 3);
        chest.setStackInSlot(0, new ItemStack(GEM, 20));
        chest.setStackInSlot(1, new ItemStack(RED, 2));

        world.tick(1);
        // The gem pillar needs 10 of the 20, and the red pillar takes both reds, one short of 3,
        // giving progress [10, 2].
        assertEquals(10, count(GEM));
        assertEquals(0, count(RED));
        assertEquals(List.of(10, 2), altar.getRecipe().getRequiredItems().stream().map(RequiredItems::getCurrentAmount).toList());
        int deliveryTicks = VIConfigs.ALTAR_CONDUIT.getDeliveryTicks();
        assertEquals(deliveryTicks, altar.getCountRollTicks());
        AltarConduitBlockEntity shown = (AltarConduitBlockEntity) client.m_7702_(CONDUIT);
        // 12 is the 10 gems plus the 2 reds shown on the tracking client.
        assertEquals(12, shown.getDeliveredItems());
        assertEquals(deliveryTicks, shown.getDeliveryTicks());
        assertEquals(Set.of(GEM, RED), shown.getDeliveryIcons().stream().map(ItemStack::m_41720_).collect(Collectors.toSet()));
        assertEquals(List.of(SoundEvents.f_11739_), client.playedSounds);

        chest.setStackInSlot(1, new ItemStack(RED, 1));
        // One red added after the first check stays put until max(interval, delivery ticks) have
        // passed, and is taken on that tick with a second sound.
        world.tick(Math.max(VIConfigs.ALTAR_CONDUIT.getCheckIntervalTicks(), deliveryTicks) - 1);
        assertEquals(1, count(RED));
        world.tick(1);
        assertEquals(0, count(RED));
        assertEquals(2, client.playedSounds.size());
    }

    @Test
    void wholeItemsGoFirstThenOneStorageFormForChangeInTheOwnersOrderWithoutBarredItems(@TempDir Path dir) throws Exception {
        // The blacklist bars RED, and BLUE comes first by priority.
        setUp(dir, pillar(13, GEM), pillar(5, RED, BLUE, GREEN));
        PlayerVaultAltarData.get(world.level).setItemRules(owner.m_142081_(), new AltarItemRules(List.of(BLUE), List.of(RED), AltarExoticPreference.DEFAULT));
        fill(new ItemStack(GEM, 2), new ItemStack(GEM_BLOCK, 3), new ItemStack(RED, 10), new ItemStack(BLUE, 3), new ItemStack(GREEN, 10));

        world.tick(1);
        // Gems: 2 loose are taken, then one whole block for 9, and one more block is split for the
        // last 2, putting 7 back as change; 1 block is left. The mixed pillar takes 3 BLUE, then 2
        // GREEN (10 to 8), and RED stays at 10.
        assertEquals(List.of(13, 5), altar.getRecipe().getRequiredItems().stream().map(RequiredItems::getCurrentAmount).toList());
        assertEquals(1, count(GEM_BLOCK));
        assertEquals(7, count(GEM));
        assertEquals(List.of(10L, 0L, 8L), List.of(count(RED), count(BLUE), count(GREEN)));
    }

    @Test
    void changePutBackFeedsALaterPillarInTheSameCheck(@TempDir Path dir) throws Exception {
        // 18 gems as two blocks: one block whole plus 4 from the split block fill 13, and the 5 of
        // change put back fill the second pillar in the same check.
        setUp(dir, pillar(13, GEM), pillar(5, GEM));
        fill(new ItemStack(GEM_BLOCK, 2));

        world.tick(1);
        assertEquals(List.of(13, 5), altar.getRecipe().getRequiredItems().stream().map(RequiredItems::getCurrentAmount).toList());
        assertEquals(List.of(0L, 0L), List.of(count(GEM), count(GEM_BLOCK)));
    }

    @Test
    void nothingMovesUnlessTheAltarAcceptsThePoweredModeHasPowerAndTheOwnerIsOnline(@TempDir Path dir) throws Exception {
        setUp(dir, pillar(10, GEM));
        chest.setStackInSlot(0, new ItemStack(GEM, 20));
        int interval = VIConfigs.ALTAR_CONDUIT.getCheckIntervalTicks();

        // Each condition is checked for a full interval so that a check falls due: IDLE, then
        // redstone required without a signal.
        altar.setAltarState(VaultAltarTileEntity.AltarState.IDLE);
        world.tick(1);
        assertEquals(20, count(GEM));
        altar.setAltarState(VaultAltarTileEntity.AltarState.ACCEPTING);
        conduit.setRequiresRedstone(true);
        world.tick(interval);
        assertEquals(20, count(GEM));
        // A signal is set next to the conduit, but nothing moves between the two player-list
        // calls; after the second call the next interval delivers 10.
        world.level.setSignalSource(CONDUIT.m_142082_(1, 0, 0), true);
        world.server.m_6846_().m_11286_(owner);
        world.tick(interval);
        assertEquals(20, count(GEM));
        world.server.m_6846_().m_11261_(owner);
        world.tick(interval);
        assertEquals(10, count(GEM));
    }

    @Test
    void aConduitMovedFromWhereItWasPlacedOrOwnerlessPastFiveTicksBreaks(@TempDir Path dir) throws Exception {
        setUp(dir);
        BlockPos moved = new BlockPos(8, 64, 8), unowned = new BlockPos(-8, 64, -8);
        // A copy is set elsewhere and given CONDUIT's saved tag, so it has the same owner and
        // placed position; after one tick both it and the original are air.
        world.level.m_7731_(moved, world.level.m_8055_(CONDUIT), 3);
        world.level.m_7702_(moved).m_142466_(conduit.m_187482_());
        world.tick(1);
        assertTrue(world.level.m_8055_(moved).m_60795_());
        assertTrue(world.level.m_8055_(CONDUIT).m_60795_());

        // A conduit placed only by block state has no owner; it survives 5 ticks and is gone after
        // the sixth.
        world.level.m_7731_(unowned, VIBlocks.ALTAR_CONDUIT_BLOCK.get().m_49966_(), 3);
        world.tick(5);
        assertFalse(world.level.m_8055_(unowned).m_60795_());
        world.tick(1);
        assertTrue(world.level.m_8055_(unowned).m_60795_());
    }

    @Test
    void legacyItemsAndBlacklistAreSettledOnceTheOwnerIsOnlineIntoStorageThenTheInventoryThenAboveTheConduit(@TempDir Path dir) throws Exception {
        setUp(dir);
        // Every chest slot except 0 is full, and the owner's inventory slots 1 to 35 are full,
        // leaving one free slot in each.
        for (int slot = 1; slot < chest.getSlots(); slot++) {
            chest.setStackInSlot(slot, new ItemStack(GREEN, 64));
        }
        for (int slot = 1; slot < 36; slot++) {
            owner.m_150109_().m_6836_(slot, new ItemStack(Items.f_42451_, 64));
        }
        // An old-format tag with 100 floating gems, 2 BLUE in upgrades and RED in a blacklist
        // container is loaded while the owner is off the player list.
        CompoundTag old = conduit.m_187482_(), flight = new CompoundTag();
        // Matches GEM's registry name, so the 100 resolve to that item.
        flight.m_128359_("itemId", "delivery_test:gem");
        flight.m_128405_("amount", 100);
        old.m_128365_("floatingItems", list(flight));
        old.m_128365_("upgrades", container(new ItemStack(BLUE, 2)));
        old.m_128365_("blacklist", container(new ItemStack(RED)));
        world.server.m_6846_().m_11286_(owner);
        conduit.m_142466_(old);
        world.tick(1);
        assertEquals(0, count(GEM));
        // With the owner away nothing reaches the chest, and the saved tag keeps PendingHandBack.
        assertTrue(conduit.m_187482_().m_128441_("PendingHandBack"));

        world.server.m_6846_().m_11261_(owner);
        world.tick(2);
        // 100 gems split as 64 into the chest's free slot and 36 into inventory slot 0; the
        // upgrades land as one item entity in the block above the conduit.
        assertEquals(64, count(GEM));
        assertEquals(new ItemStack(GEM, 36).toString(), owner.m_150109_().m_8020_(0).toString());
        List<ItemEntity> dropped = world.level.m_45976_(ItemEntity.class, new AABB(CONDUIT.m_7494_()));
        assertEquals(1, dropped.size());
        assertEquals(new ItemStack(BLUE, 2).toString(), dropped.get(0).m_32055_().toString());
        // The legacy blacklist becomes the owner's rules, and both pending keys are gone.
        assertEquals(List.of(RED), PlayerVaultAltarData.get(world.level).getItemRules(owner.m_142081_()).blacklist());
        assertFalse(conduit.m_187482_().m_128441_("PendingHandBack"));
        assertFalse(conduit.m_187482_().m_128441_("PendingBlacklist"));
    }

    @Test
    void anExoticOptionIsFedOnlyAsTheOwnersPreferenceSaysAndTheViewShowsTheSideBeingFed(@TempDir Path dir) throws Exception {
        setUp(dir, pillar(10, GEM).withExoticOption(new RequiredItems(List.of(new ItemStack(BLUE)), 2, true), 5, 30));
        // With nothing in storage, both sides show: GEM, plain, and BLUE, exotic.
        assertEquals(List.of(List.of(GEM, BLUE), List.of(false, true)), sides(conduit.viewFor(world.level, owner).pillars().get(0)));
        fill(new ItemStack(GEM, 20), new ItemStack(BLUE, 2));

        ConduitView.PillarView pillar = conduit.viewFor(world.level, owner).pillars().get(0);
        // Once both are stocked, the default preference leaves only the GEM side, and the view
        // reports the gains 5 and 30.
        assertEquals(List.of(List.of(GEM), List.of(false)), sides(pillar));
        assertEquals(List.of(5, 30), List.of(pillar.exoticCapacityGain(), pillar.exoticTimeGainSeconds()));

        // Under WHEN_FOUND only the exotic BLUE side shows, and one tick fills the pillar with 2
        // BLUE while all 20 gems stay.
        PlayerVaultAltarData.get(world.level).setItemRules(owner.m_142081_(), new AltarItemRules(List.of(), List.of(), AltarExoticPreference.WHEN_FOUND));
        assertEquals(List.of(List.of(BLUE), List.of(true)), sides(conduit.viewFor(world.level, owner).pillars().get(0)));
        world.tick(1);
        assertEquals(List.of(20L, 0L), List.of(count(GEM), count(BLUE)));
        assertTrue(altar.getRecipe().getRequiredItems().get(0).isComplete());
    }

    /**
     * Splits a pillar view into two lists, side icons and exotic flags, so one equality checks
     * both.
     */
    static List<List<?>> sides(ConduitView.PillarView pillar) {
        return List.of(pillar.sides().stream().map(side -> side.icon().m_41720_()).toList(),
                pillar.sides().stream().map(ConduitView.PillarSide::exotic).toList());
    }

    /**
     * Sums counts over all chest slots holding that item, as a long.
     */
    long count(Item item) {
        long count = 0;
        for (int slot = 0; slot < chest.getSlots(); slot++) {
            count += chest.getStackInSlot(slot).m_41720_() == item ? chest.getStackInSlot(slot).m_41613_() : 0;
        }
        return count;
    }

    void fill(ItemStack... stacks) {
        for (int slot = 0; slot < stacks.length; slot++) {
            chest.setStackInSlot(slot, stacks[slot]);
        }
    }

    static RequiredItems pillar(int amount, Item... items) {
        return new RequiredItems(java.util.Arrays.stream(items).map(ItemStack::new).toList(), amount);
    }

    static ListTag list(CompoundTag entry) {
        ListTag list = new ListTag();
        list.add(entry);
        return list;
    }

    /**
     * Builds the legacy container layout as an "items" list of entries, each holding a saved
     * "stack".
     */
    static CompoundTag container(ItemStack stack) {
        CompoundTag entry = new CompoundTag(), container = new CompoundTag();
        entry.m_128365_("stack", stack.m_41739_(new CompoundTag()));
        container.m_128365_("items", list(entry));
        return container;
    }

    static Item item(String name) {
        // Registers a new item on each call, so it is only called from the class constants.
        return ForgeRegistries.ITEMS.register(new ResourceLocation("delivery_test", name), new Item(new Item.Properties()));
    }
}
