/*
 * Uses placeAndOpen to build an altar conduit and open its AltarConduitContainer for the owner,
 * then checks the slot layout, moves with m_7648_, the client-side view and m_6875_. The menu has
 * 41 slots. The first 5 are backed by the conduit's link cards, and the other 36 by the owner's
 * m_150109_() container. Only a link card moves between the two ranges. The client's copy of the
 * menu receives a view on the first broadcast tick and then every 20 ticks, so a change made just
 * after one send shows up only at the next.
 */
package selnenor.vaultintegrations.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vaultintegrations.TestWorld;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.init.VIBlocks;
import selnenor.vaultintegrations.init.VIItems;

class AltarConduitContainerTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @Test
    void theOwnersMenuMovesCardsAndSendsAFreshViewOnTheFirstBroadcastThenEvery20(@TempDir Path folder) throws Exception {
        TestWorld world = new TestWorld(folder);
        ServerPlayer owner = world.join("owner");
        AltarConduitBlockEntity conduit = placeAndOpen(world, owner);
        AltarConduitContainer menu = (AltarConduitContainer) owner.f_36096_;

        assertEquals(41, menu.f_38839_.size());
        for (int slot = 0; slot < 41; slot++) {
            // Slots 0 to 4 must share the conduit's link-card container, and slots 5 to 40 the
            // owner's container.
            assertSame(slot < 5 ? conduit.getLinkCards() : owner.m_150109_(), menu.m_38853_(slot).f_40218_);
        }
        ItemStack card = new ItemStack(VIItems.LINK_CARD.get());
        owner.m_150109_().m_6836_(0, card);
        // After 5 card slots and 27 more, container index 0 appears as menu slot 32.
        assertSame(card, menu.m_38853_(32).m_7993_());
        // Moving slot 32 must return a non-empty stack, place the card in conduit index 0 and
        // empty container index 0.
        assertFalse(menu.m_7648_(owner, 32).m_41619_());
        assertEquals(VIItems.LINK_CARD.get(), conduit.getLinkCards().m_8020_(0).m_41720_());
        assertTrue(owner.m_150109_().m_8020_(0).m_41619_());
        // The card moved back out of slot 0 lands at container index 8, not at index 0 where it
        // started.
        menu.m_7648_(owner, 0);
        assertTrue(conduit.getLinkCards().m_7983_());
        assertEquals(VIItems.LINK_CARD.get(), owner.m_150109_().m_8020_(8).m_41720_());

        // The client player's menu is a separate AltarConduitContainer, and its view() shows only
        // what the server has sent.
        AltarConduitContainer client = (AltarConduitContainer) Minecraft.m_91087_().f_91074_.f_36096_;
        conduit.setStashEnabled(true);
        // One tick covers the first broadcast, so stashEnabled is already visible.
        world.tick(1);
        assertTrue(client.view().stashEnabled());
        conduit.setRequiresRedstone(true);
        // The change comes after the first send, and 19 more ticks are still short of the next
        // one, so the view is stale.
        world.tick(19);
        assertFalse(client.view().requiresRedstone());
        // The 20th tick after the first send delivers requiresRedstone.
        world.tick(1);
        assertTrue(client.view().requiresRedstone());
    }

    @Test
    void aNonCardStaysOutAndTheMenuFailsForAStrangerOrAwayFromTheBlock(@TempDir Path folder) throws Exception {
        TestWorld world = new TestWorld(folder);
        ServerPlayer owner = world.join("owner");
        AltarConduitBlockEntity conduit = placeAndOpen(world, owner);
        AltarConduitContainer menu = (AltarConduitContainer) owner.f_36096_;

        ItemStack redstone = new ItemStack(Items.f_42451_);
        owner.m_150109_().m_6836_(0, redstone);
        // Redstone is not a link card, so the move returns an empty stack and the same stack
        // object stays at index 0.
        assertTrue(menu.m_7648_(owner, 32).m_41619_());
        assertSame(redstone, owner.m_150109_().m_8020_(0));
        assertTrue(conduit.getLinkCards().m_7983_());

        ServerPlayer stranger = world.join("stranger");
        stranger.m_6034_(0.5, 65, 0.5);
        // A menu the conduit builds for a player who did not place it fails m_6875_, even though
        // that player stands on the block.
        assertFalse(conduit.m_7208_(1, stranger.m_150109_(), stranger).m_6875_(stranger));
        assertTrue(menu.m_6875_(owner));
        // Moving the owner 9 blocks along x makes the same check fail.
        owner.m_6034_(9.5, 64, 0.5);
        assertFalse(menu.m_6875_(owner));
    }

    /** The owner, standing on the conduit and the client's player, places it with the item and opens it with an empty hand. */
    static AltarConduitBlockEntity placeAndOpen(TestWorld world, ServerPlayer owner) {
        owner.m_6034_(0.5, 65, 0.5);
        world.joinClient(owner);
        world.useWith(owner, new ItemStack(VIBlocks.ALTAR_CONDUIT_BLOCK_ITEM.get()), POS);
        world.use(owner, POS);
        return (AltarConduitBlockEntity) world.level.m_7702_(POS);
    }
}
