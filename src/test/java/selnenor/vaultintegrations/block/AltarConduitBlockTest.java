/*
 * Drives the altar conduit block through a TestWorld. It covers placing it by hand, the
 * one-conduit-per-player rule kept in AltarConduitData, what breaking it drops, and using it to
 * open its menu or to feed the altar beneath. It also checks that both the block entity and the
 * server-wide registry survive saving and loading. Each test gets a fresh world in a temporary
 * folder with one joined owner, and place() and conduitAt() are the usual way in and out. Tests
 * that call altarBelow() replace ModConfigs.VAULT_ALTAR, so the after-each hook restores the
 * shared config before the next test.
 */
package selnenor.vaultintegrations.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayer.SentMessage;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vault.altar.RequiredItems;
import selnenor.vault.block.entity.VaultAltarTileEntity;
import selnenor.vault.block.entity.VaultAltarTileEntity.AltarState;
import selnenor.vault.config.VaultAltarConfig;
import selnenor.vault.init.ModConfigs;
import selnenor.vault.world.data.PlayerVaultAltarData;
import selnenor.vaultintegrations.TestWorld;
import selnenor.vaultintegrations.altar.LegacyConduitParts;
import selnenor.vaultintegrations.altar.storage.AltarLink;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.container.AltarConduitContainer;
import selnenor.vaultintegrations.data.AltarConduitData;
import selnenor.vaultintegrations.init.VIBlocks;
import selnenor.vaultintegrations.init.VIItems;

class AltarConduitBlockTest {
    /**
     * The refusal message quotes this position as "10 64 10", and dropsAround searches one block
     * around it.
     */
    private static final BlockPos POS = new BlockPos(10, 64, 10);
    /**
     * Read once when the class loads so restoreAltarConfig can undo altarBelow's replacement;
     * without it, a later test would still see the redstone recipe.
     */
    private static final VaultAltarConfig SHARED_CONFIG = ModConfigs.VAULT_ALTAR;

    /**
     * JUnit gives each test its own directory, and the reload test builds a second server from
     * this same folder.
     */
    @TempDir
    Path folder;
    TestWorld world;
    ServerPlayer owner;

    @BeforeEach
    void start() throws Exception {
        // A new world per test keeps one test's conduit registration from refusing another test's
        // placement.
        world = new TestWorld(folder);
        owner = world.join("conduit owner");
    }

    @AfterEach
    void restoreAltarConfig() {
        ModConfigs.VAULT_ALTAR = SHARED_CONFIG;
    }

    /**
     * A first placement registers its owner and position, and a second one elsewhere by the same
     * player leaves nothing behind.
     */
    @Test
    void aPlayerPlacesOneConduitAndASecondIsRefused() {
        InteractionResult placed = place(owner, POS, conduitItem());

        assertTrue(placed.m_19077_());
        AltarConduitBlockEntity conduit = conduitAt(POS);
        // The entity keeps both its placer and the spot it was placed at, and the server-wide data
        // maps the placer to that spot.
        assertEquals(owner.m_142081_(), conduit.getOwner());
        assertEquals(POS, conduit.getPlacedPos());
        assertEquals(POS, AltarConduitData.get(world.server).getConduitLocation(owner));

        BlockPos second = new BlockPos(30, 70, -5);
        place(owner, second, conduitItem());

        // After the refusal the second spot is air, with no block entity and an unchanged
        // registry.
        assertTrue(world.level.m_8055_(second).m_60795_());
        assertNull(world.level.m_7702_(second));
        assertEquals(POS, AltarConduitData.get(world.server).getConduitLocation(owner));
        // Exactly one red chat line is sent, naming the existing conduit's coordinates, with the
        // message flag false; the stranger case later uses true.
        assertEquals(List.of(new SentMessage(new TranslatableComponent("message.vaultintegrations.altar_conduit.one_per_player", "10 64 10").m_130940_(ChatFormatting.RED), false)),
                owner.sentMessages);
    }

    /**
     * A card sits in link slot 2 and five redstone are injected as pending legacy items before the
     * block is destroyed with drops enabled.
     */
    @Test
    void breakingAConduitUnregistersItAndDropsItsCardsPendingLegacyItemsAndItself() {
        place(owner, POS, conduitItem());
        AltarConduitBlockEntity conduit = conduitAt(POS);
        conduit.getLinkCards().m_6836_(2, new ItemStack(VIItems.LINK_CARD.get()));
        // The pending items are added by saving the entity, writing them into that tag with
        // LegacyConduitParts, and loading the tag back into the same entity.
        CompoundTag saved = conduit.m_187482_();
        LegacyConduitParts.writePending(saved, List.of(new ItemStack(Items.f_42451_, 5)), List.of(), Optional.empty());
        conduit.m_142466_(saved);

        world.level.m_46961_(POS, true);

        assertNull(world.level.m_7702_(POS));
        // Unregistering leaves the BlockPos constant f_121853_ as the owner's location rather than
        // POS.
        assertEquals(BlockPos.f_121853_, AltarConduitData.get(world.server).getConduitLocation(owner));
        // List equality also checks the drop order: the card, then the pending redstone, then the
        // conduit item itself.
        assertEquals(List.of("1 " + VIItems.LINK_CARD.get(), "5 redstone", "1 " + VIBlocks.ALTAR_CONDUIT_BLOCK_ITEM.get()), dropsAround(POS));
    }

    /**
     * The owner needs a signal because redstone is required, so a signal source is set at the
     * position m_7494_ of POS.
     */
    @Test
    void usingAConduitOpensTheMenuForItsOwnerOnlyOrFeedsTheIdleAltarBelow() {
        place(owner, POS, conduitItem());
        AltarConduitBlockEntity conduit = conduitAt(POS);
        conduit.setRequiresRedstone(true);
        world.level.setSignalSource(POS.m_7494_(), true);
        world.joinClient(owner);

        assertEquals(InteractionResult.SUCCESS, world.use(owner, POS));

        // The server menu holds the very entity, while the client copy holds only its position and
        // a view equal to the server's viewFor.
        AltarConduitContainer server = (AltarConduitContainer) owner.f_36096_;
        AltarConduitContainer client = (AltarConduitContainer) Minecraft.m_91087_().f_91074_.f_36096_;
        assertSame(conduit, server.getConduit());
        assertEquals(POS, client.getConduitPos());
        assertEquals(conduit.viewFor(world.level, owner), client.view());
        assertTrue(client.view().requiresRedstone() && client.view().powered());

        // A second player gets no menu and only a red not_yours message, sent with the flag true.
        ServerPlayer stranger = world.join("stranger");
        world.use(stranger, POS);
        assertNull(stranger.f_36096_);
        assertEquals(List.of(new SentMessage(new TranslatableComponent("message.vaultintegrations.altar_conduit.not_yours").m_130940_(ChatFormatting.RED), true)),
                stranger.sentMessages);

        // The menu is cleared so the final null check shows that this second use, with items in
        // hand, opened nothing.
        owner.f_36096_ = null;
        VaultAltarTileEntity altar = altarBelow(POS);
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42451_, 3));

        assertEquals(InteractionResult.SUCCESS, world.use(owner, POS));

        assertEquals(AltarState.ACCEPTING, altar.getAltarState());
        // Of the three redstone held, one goes into the altar's input and two stay in the hand.
        assertEquals(1, altar.getInput().m_41613_());
        assertEquals(2, owner.m_21205_().m_41613_());
        assertTrue(PlayerVaultAltarData.get(world.level).m_77764_());
        assertNull(owner.f_36096_);
    }

    @Test
    void aFakePlayersConduitIsUndoneAndALegacyControllerPositionBecomesALinkCard() {
        // The UUID is derived from fixed bytes, so the fake profile is the same on every run.
        FakePlayer fake = new FakePlayer(world.level, new GameProfile(UUID.nameUUIDFromBytes("fake".getBytes()), "[machine]"));
        place(fake, POS, conduitItem());

        // The fake player's placement is undone and leaves no registry entry.
        assertTrue(world.level.m_8055_(POS).m_60795_());
        assertEquals(BlockPos.f_121853_, AltarConduitData.get(world.server).getConduitLocation(fake));

        BlockPos controller = new BlockPos(4, 60, 4);
        ItemStack legacy = conduitItem();
        // A conduit item carrying rsControllerPos is placed, and after one tick link slot 0 holds
        // a card pointing at that controller.
        legacy.m_41784_().m_128365_("rsControllerPos", NbtUtils.m_129224_(controller));
        place(owner, POS, legacy);
        world.tick(1);

        ItemStack card = conduitAt(POS).getLinkCards().m_8020_(0);
        assertEquals(VIItems.LINK_CARD.get(), card.m_41720_());
        assertEquals(controller, AltarLink.of(card).orElseThrow().pos());
    }

    @Test
    void aStateChangeOfTheSameBlockKeepsTheRegistrationAndTheEntity() {
        place(owner, POS, conduitItem());
        AltarConduitBlockEntity conduit = conduitAt(POS);

        // Setting the conduit's own block state again with flag 3 keeps the same entity object and
        // the registration, and it drops nothing.
        world.level.m_7731_(POS, new BlockState(VIBlocks.ALTAR_CONDUIT_BLOCK.get()), 3);

        assertSame(conduit, world.level.m_7702_(POS));
        assertEquals(POS, AltarConduitData.get(world.server).getConduitLocation(owner));
        assertEquals(List.of(), dropsAround(POS));
    }

    @Test
    void theOffHandPassesAndASneakingEmptyHandTakesTheInputBack() {
        place(owner, POS, conduitItem());
        VaultAltarTileEntity altar = altarBelow(POS);
        owner.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42451_));

        // The off hand gives PASS, and the altar stays IDLE with no menu.
        assertEquals(InteractionResult.PASS, world.useHeld(owner, InteractionHand.OFF_HAND, POS));
        assertEquals(AltarState.IDLE, altar.getAltarState());
        assertNull(owner.f_36096_);

        owner.m_21008_(InteractionHand.MAIN_HAND, owner.m_21206_());
        owner.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        // A normal use with the single redstone in the main hand moves it into the altar, which
        // empties that hand.
        world.use(owner, POS);
        assertEquals(AltarState.ACCEPTING, altar.getAltarState());
        // With m_20260_ set and an empty main hand, the next use returns the input: the altar goes
        // back to IDLE and the redstone is in the main hand.
        owner.m_20260_(true);

        assertEquals(InteractionResult.SUCCESS, world.use(owner, POS));

        assertEquals(AltarState.IDLE, altar.getAltarState());
        assertEquals(Items.f_42451_, owner.m_21205_().m_41720_());
        assertNull(owner.f_36096_);
    }

    @Test
    void theBlockEntityKeepsOwnerPlacedPositionCardsAndFlagsThroughSaveAndLoad() {
        place(owner, POS, conduitItem());
        AltarConduitBlockEntity conduit = conduitAt(POS);
        conduit.getLinkCards().m_6836_(3, new ItemStack(VIItems.LINK_CARD.get()));
        conduit.setStashEnabled(true);
        conduit.setRequiresRedstone(true);

        // The copy is built at a different position, so getPlacedPos returning POS shows the
        // placed position comes from the saved tag.
        AltarConduitBlockEntity loaded = new AltarConduitBlockEntity(POS.m_7494_(), conduit.m_58900_());
        loaded.m_142466_(conduit.m_187482_());

        assertEquals(owner.m_142081_(), loaded.getOwner());
        assertEquals(POS, loaded.getPlacedPos());
        assertEquals(VIItems.LINK_CARD.get(), loaded.getLinkCards().m_8020_(3).m_41720_());
        // Slot 0 was never filled and must load empty, so the card stays in slot 3 and is not
        // shifted.
        assertTrue(loaded.getLinkCards().m_8020_(0).m_41619_());
        assertTrue(loaded.isStashEnabled() && loaded.requiresRedstone());
    }

    @Test
    void conduitLocationsSurviveAServerSaveAndReload() {
        place(owner, POS, conduitItem());

        // After saving the chunks, a new server over the same folder must read the owner's conduit
        // location back.
        world.server.saveAllChunks(false, true, false);
        MinecraftServer reloaded = new MinecraftServer(folder.toFile());

        assertEquals(POS, AltarConduitData.get(reloaded).getConduitLocation(owner));
    }

    private static ItemStack conduitItem() {
        return new ItemStack(VIBlocks.ALTAR_CONDUIT_BLOCK_ITEM.get());
    }

    /**
     * Placing goes through the normal use path with the stack in the main hand, so ownership and
     * refusal rules apply.
     */
    private InteractionResult place(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return world.use(player, pos);
    }

    private AltarConduitBlockEntity conduitAt(BlockPos pos) {
        return (AltarConduitBlockEntity) world.level.m_7702_(pos);
    }

    /** An idle Vault altar under pos that takes redstone as input, its recipe one pillar of redstone. */
    private VaultAltarTileEntity altarBelow(BlockPos pos) {
        // Replaces the global altar config, which restoreAltarConfig puts back after each test.
        ModConfigs.VAULT_ALTAR = new VaultAltarConfig().addInput(Items.f_42451_, new ItemStack(VIItems.LINK_CARD.get()))
                .addPillar(new RequiredItems(List.of(new ItemStack(Items.f_42451_)), 8));
        // The altar is built with the block state already at the position below, then added to the
        // level.
        VaultAltarTileEntity altar = new VaultAltarTileEntity(pos.m_7495_(), world.level.m_8055_(pos.m_7495_()));
        world.level.m_151523_(altar);
        return altar;
    }

    private List<String> dropsAround(BlockPos pos) {
        // Lists the stacks of item entities in POS's box grown by one block, as strings, in the
        // order the level returns them.
        return world.level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(1)).stream().map(item -> item.m_32055_().toString()).toList();
    }
}
