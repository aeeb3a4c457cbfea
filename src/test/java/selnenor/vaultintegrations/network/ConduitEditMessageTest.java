/*
 * Sends ConduitEditMessage while the client's player has been set by TestWorld.joinClient, then
 * checks the conduit's flags and the sender's altar item rules in PlayerVaultAltarData. The edit
 * is expected to take effect only when the owner sends it for the conduit's own position after
 * opening the menu. A stranger's edit, and an owner's edit aimed at another position, must leave
 * both the flags and the stored rules as they were.
 */
package selnenor.vaultintegrations.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vault.altar.AltarExoticPreference;
import selnenor.vault.altar.AltarItemRules;
import selnenor.vault.world.data.PlayerVaultAltarData;
import selnenor.vaultintegrations.TestWorld;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.init.VIBlocks;

class ConduitEditMessageTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * These rules list one item, so a successful edit can be told apart from AltarItemRules.NONE.
     */
    private static final AltarItemRules RULES = new AltarItemRules(List.of(Items.f_42451_), List.of(), AltarExoticPreference.WHEN_FOUND);

    @Test
    void aNonOwnersEditAndAnEditForAnotherPositionChangeNothing(@TempDir Path folder) throws Exception {
        TestWorld world = new TestWorld(folder);
        ServerPlayer owner = world.join("owner");
        ServerPlayer stranger = world.join("stranger");
        owner.m_6034_(0.5, 65, 0.5);
        world.joinClient(owner);
        world.useWith(owner, new ItemStack(VIBlocks.ALTAR_CONDUIT_BLOCK_ITEM.get()), POS);
        AltarConduitBlockEntity conduit = (AltarConduitBlockEntity) world.level.m_7702_(POS);
        PlayerVaultAltarData data = PlayerVaultAltarData.get(world.level);

        world.joinClient(stranger);
        // The stranger gets a conduit menu assigned directly, without using the block, so only
        // ownership can stop this edit.
        stranger.f_36096_ = conduit.m_7208_(1, stranger.m_150109_(), stranger);
        // The message is sent while the stranger is the client's player, and their rules must stay
        // NONE.
        ConduitEditMessage.send(POS, true, true, RULES);
        assertEquals(AltarItemRules.NONE, data.getItemRules(stranger.m_142081_()));

        world.joinClient(owner);
        world.use(owner, POS);
        // The owner has opened the menu, but the message targets POS.m_7494_(), so neither flag
        // may change and no rules may be stored.
        ConduitEditMessage.send(POS.m_7494_(), true, true, RULES);
        assertFalse(conduit.isStashEnabled() || conduit.requiresRedstone());
        assertEquals(AltarItemRules.NONE, data.getItemRules(owner.m_142081_()));

        // Only a message for the matching position sets both flags and stores RULES for the owner.
        ConduitEditMessage.send(POS, true, true, RULES);
        assertTrue(conduit.isStashEnabled() && conduit.requiresRedstone());
        assertEquals(RULES, data.getItemRules(owner.m_142081_()));
    }
}
