/*
 * Exercises LinkCardItem in a test world, with a player whose m_20260_ is set to true and a
 * vanilla chest block entity at CHEST. Each test puts cards in the main hand through hold and uses
 * them on a block or in the air through TestWorld. It then checks the AltarLink read back by
 * LinkCardItem.linkOf, the chat messages collected in player.sentMessages and the tooltip lines.
 * Linking one card from a larger stack splits it off. An air use clears the link only while
 * m_20260_ is true. Refused targets leave the cards blank and send one red message each.
 */
package selnenor.vaultintegrations.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vault.block.entity.VaultStashTileEntity;
import selnenor.vault.block.entity.VaultStorageChestTileEntity;
import selnenor.vaultintegrations.TestWorld;
import selnenor.vaultintegrations.altar.storage.AltarLink;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.init.VIItems;

class LinkCardItemTest {
    static final BlockPos CHEST = new BlockPos(10, 64, -3);
    TestWorld world;
    ServerPlayer player;

    @BeforeEach
    void setUp(@TempDir Path folder) throws Exception {
        world = new TestWorld(folder);
        player = world.join("Linker");
        // Every test starts with this set to true; sneakUseInTheAirClearsTheLink turns it off to
        // show that an air use then keeps the link.
        player.m_20260_(true);
        // Only the chest's block entity is added, and its translation key later appears as the
        // link's block name.
        world.level.m_151523_(new ChestBlockEntity(CHEST, Blocks.f_50087_.m_49966_()));
    }

    /**
     * Replaces the main-hand item with a fresh card stack and returns it through m_21205_, so
     * later assertions inspect the stack the player actually holds.
     */
    ItemStack hold(int cards) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(VIItems.LINK_CARD.get(), cards));
        return player.m_21205_();
    }

    @Test
    void sneakUseOnAChestLinksTheCard() {
        ItemStack card = hold(1);

        assertEquals(InteractionResult.SUCCESS, world.use(player, CHEST));

        // The link records the level key, the position and the block's translation key.
        assertEquals(Optional.of(new AltarLink(Level.f_46428_, CHEST, "block.minecraft.chest")), LinkCardItem.linkOf(card));
        // The confirmation wraps the at tooltip component, which takes the block name and the
        // coordinates joined by spaces as 10 64 -3, and is coloured green.
        Component expected = new TranslatableComponent("message.vaultintegrations.link_card.linked",
                new TranslatableComponent("tooltip.vaultintegrations.link_card.at", new TranslatableComponent("block.minecraft.chest"), "10 64 -3"))
                .m_130940_(ChatFormatting.GREEN);
        assertEquals(expected, player.sentMessages.get(0).message());
        // Exactly one sound must be played during the whole use.
        assertEquals(List.of(SoundEvents.f_11739_), world.level.playedSounds);
        assertTrue(card.m_41790_());
        assertEquals(1, card.m_41741_());
    }

    @Test
    void onAStackOfBlankCardsOneLinkedCardIsSplitOff() {
        ItemStack stack = hold(5);

        world.use(player, CHEST);

        // Of 5 cards, 4 stay in hand with no tag, and the single linked card is placed at index 1
        // of the player's container.
        assertEquals(4, player.m_21205_().m_41613_());
        assertFalse(stack.m_41782_());
        ItemStack linked = player.m_150109_().m_8020_(1);
        assertEquals(1, linked.m_41613_());
        assertEquals(CHEST, LinkCardItem.linkOf(linked).orElseThrow().pos());
    }

    @Test
    void sneakUseInTheAirClearsTheLink() {
        ItemStack card = hold(1);
        world.use(player, CHEST);

        player.m_20260_(false);
        // With m_20260_ false, using the card in the air must leave the link in place.
        world.useInAir(player, InteractionHand.MAIN_HAND);
        assertTrue(LinkCardItem.linkOf(card).isPresent());

        player.m_20260_(true);
        world.useInAir(player, InteractionHand.MAIN_HAND);
        assertEquals(Optional.empty(), LinkCardItem.linkOf(card));
        assertFalse(card.m_41782_());
        // The clear notice is the second message, after the link confirmation.
        assertEquals("message.vaultintegrations.link_card.cleared", player.sentMessages.get(1).message().getString());
    }

    @Test
    void tooltipNamesBlockAndPositionAndAnotherDimension() {
        ItemStack card = hold(1);
        world.use(player, CHEST);
        // A second level keyed the_vault:vault gets its own chest at the same coordinates, and
        // moving the player there through f_19853_ makes the next link carry that level.
        ServerLevel vault = world.server.createLevel(ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("the_vault", "vault")));
        vault.m_151523_(new ChestBlockEntity(CHEST, Blocks.f_50087_.m_49966_()));
        player.f_19853_ = vault;
        player.m_150109_().f_35977_ = 1;
        ItemStack elsewhere = hold(1);
        world.use(player, CHEST);

        // A card linked in the player's own level shows an at line and then the clear hint. A card
        // linked from the other level uses at_in with the path vault as a third argument. A blank
        // card shows only the blank line.
        assertEquals(List.of("tooltip.vaultintegrations.link_card.at [block.minecraft.chest, 10 64 -3]",
                "tooltip.vaultintegrations.link_card.clear"), tooltip(card));
        assertEquals("tooltip.vaultintegrations.link_card.at_in [block.minecraft.chest, 10 64 -3, vault]", tooltip(elsewhere).get(0));
        assertEquals(List.of("tooltip.vaultintegrations.link_card.blank"), tooltip(new ItemStack(VIItems.LINK_CARD.get())));
    }

    /**
     * Flattens each line so tests can compare text without translations loaded. A translatable
     * line with arguments becomes its key followed by its arguments as strings, and any other line
     * becomes its getString().
     */
    static List<String> tooltip(ItemStack card) {
        List<Component> lines = new ArrayList<>();
        card.m_41720_().m_7373_(card, null, lines, TooltipFlag.Default.NORMAL);
        return lines.stream().map(line -> line instanceof TranslatableComponent t && t.m_131329_().length > 0
                ? t.m_131328_() + " " + List.of(t.m_131329_()).stream().map(a -> a instanceof Component c ? c.getString() : a.toString()).toList()
                : line.getString()).toList();
    }

    @Test
    void refusalsComeInOrderAndLeaveTheCardBlank() {
        // The refused targets are a stash, a vault chest owned by a random UUID and another
        // conduit, placed one after another in that order.
        VaultStorageChestTileEntity othersChest = new VaultStorageChestTileEntity(new BlockPos(0, 64, 0), Blocks.f_50087_.m_49966_());
        othersChest.setOwner(UUID.randomUUID());
        List<BlockEntity> refused = List.of(new VaultStashTileEntity(new BlockPos(2, 64, 0), Blocks.f_50069_.m_49966_()), othersChest,
                new AltarConduitBlockEntity(new BlockPos(4, 64, 0), Blocks.f_50069_.m_49966_()));
        ItemStack card = hold(3);

        for (BlockEntity blockEntity : refused) {
            world.level.m_151523_(blockEntity);
            assertEquals(InteractionResult.FAIL, world.use(player, blockEntity.m_58899_()));
        }

        // The message keys must come in the same order as the targets: stash, foreign owner, not a
        // storage.
        assertEquals(List.of("use_stash_button", "not_yours", "not_a_storage"), player.sentMessages.stream()
                .map(sent -> ((TranslatableComponent) sent.message()).m_131328_().replace("message.vaultintegrations.link_card.", "")).toList());
        assertTrue(player.sentMessages.stream().allMatch(sent -> sent.message().m_7383_().equals(Style.f_131099_.m_131157_(ChatFormatting.RED))));
        // All three refusals leave the 3 cards as they were, with no tag.
        assertEquals(3, card.m_41613_());
        assertFalse(card.m_41782_());
        // Once the chest's owner is set to the player's m_142081_(), the same target succeeds,
        // which shows that ownership alone caused that refusal.
        othersChest.setOwner(player.m_142081_());
        assertEquals(InteractionResult.SUCCESS, world.use(player, othersChest.m_58899_()));
    }
}
