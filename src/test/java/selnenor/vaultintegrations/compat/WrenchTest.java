/*
 * Places an altar conduit and a stone block in a test world, then has a joined player use them
 * with a Refined Storage WrenchItem. A main-hand use on the conduit is expected to return SUCCESS
 * and flip its debug mode, so two uses bring it back off. On the stone block the result is PASS.
 * When the same wrench is moved to the off hand, a use on the conduit gives PASS and leaves debug
 * mode alone, which shows that only the main hand toggles it.
 */
package selnenor.vaultintegrations.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.refinedmods.refinedstorage.item.WrenchItem;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vaultintegrations.TestWorld;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.init.VIBlocks;

class WrenchTest {
    @Test
    void theWrenchTogglesAConduitsDebugModeWithTheMainHandAndLeavesOtherBlocksToTheWrench(@TempDir Path folder) throws Exception {
        TestWorld world = new TestWorld(folder);
        ServerPlayer player = world.join("Fixer");
        BlockPos conduit = new BlockPos(0, 64, 0);
        BlockPos stone = new BlockPos(2, 64, 0);
        // The conduit's block entity is created by placing the block state, and it is cast to
        // AltarConduitBlockEntity so its debug flag can be read.
        world.level.m_46597_(conduit, VIBlocks.ALTAR_CONDUIT_BLOCK.get().m_49966_());
        world.level.m_46597_(stone, Blocks.f_50069_.m_49966_());
        AltarConduitBlockEntity entity = (AltarConduitBlockEntity) world.level.m_7702_(conduit);
        ItemStack wrench = new ItemStack(new WrenchItem());
        player.m_21008_(InteractionHand.MAIN_HAND, wrench);

        // The first use switches debug mode on; the second use below must switch it off again.
        assertEquals(InteractionResult.SUCCESS, world.use(player, conduit));
        assertTrue(entity.inDebugMode());
        world.use(player, conduit);
        assertFalse(entity.inDebugMode());
        // Stone is not a conduit, so this use must not be handled as a conduit toggle.
        assertEquals(InteractionResult.PASS, world.use(player, stone));

        // The main hand is cleared first so that the off-hand wrench is the only one the player
        // holds.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_21008_(InteractionHand.OFF_HAND, wrench);
        // useHeld names the off hand explicitly, and the conduit must stay out of debug mode.
        assertEquals(InteractionResult.PASS, world.useHeld(player, InteractionHand.OFF_HAND, conduit));
        assertFalse(entity.inDebugMode());
    }
}
