/*
 * Checks that rendering an epic vault gear stack records rarity highlights in
 * GearRarityRenderer.DRAWN. It does this first from a Refined Storage BaseScreen alone, then from
 * AE2's stack rendering and that screen together under three settings. DRAWN is shared static
 * state, so it is cleared before each phase, and the option and held key 340 are reset in a
 * finally so a failing assertion cannot leave them set.
 */
package selnenor.vaultintegrations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import appeng.api.client.AEStackRendering;
import appeng.api.stacks.AEItemKey;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.refinedmods.refinedstorage.screen.BaseScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import selnenor.vault.client.gui.helper.GearRarityRenderer;
import selnenor.vault.gear.VaultGearRarity;
import selnenor.vault.gear.VaultGearState;
import selnenor.vault.init.ModOptions;
import selnenor.vaultintegrations.sort.VaultStacks;

class RarityHighlightTest {

    @Test
    void highlightIsDrawnOverItemsInBothScreensAndInAe2WithTheOptionOnlyWhileShiftIsHeld() {
        ItemStack gear = VaultStacks.gear(VaultGearState.IDENTIFIED, VaultGearRarity.EPIC, 5);
        GearRarityRenderer.DRAWN.clear();
        new BaseScreen<AbstractContainerMenu>(null, null, new TextComponent("Grid")) {}
                .renderItem(new PoseStack(), 8, 18, gear, true, "2", 0xFFFFFF);
        // The recorded highlight carries the stack itself and the same 8, 18 the screen was asked
        // to draw at.
        assertEquals(List.of(new GearRarityRenderer.Highlight(gear, 8, 18, VaultGearRarity.EPIC)), GearRarityRenderer.DRAWN);

        GearRarityRenderer.DRAWN.clear();
        List<Integer> drawnAfterEach = new ArrayList<>();
        Runnable drawInBoth = () -> {
            AEStackRendering.drawInGui(Minecraft.m_91087_(), new PoseStack(), 30, 40, 100, AEItemKey.of(gear));
            new BaseScreen<AbstractContainerMenu>(null, null, new TextComponent("Grid")) {}
                    .renderItem(new PoseStack(), 8, 18, gear, true, "2", 0xFFFFFF);
            // DRAWN is not cleared between runs, so each entry added here is a running total.
            drawnAfterEach.add(GearRarityRenderer.DRAWN.size());
        };
        drawInBoth.run();
        ModOptions.HIGHLIGHT_RARITY.setValue(true);
        try {
            drawInBoth.run();
            InputConstants.HELD_KEYS.add(340);
            drawInBoth.run();
        } finally {
            ModOptions.HIGHLIGHT_RARITY.setValue(false);
            InputConstants.HELD_KEYS.remove(340);
        }
        // Read as totals, 2, 2, 4 means the first run drew two highlights, the second none and the
        // third two: with the option on, the highlight is held back until key 340 is held.
        assertEquals(List.of(2, 2, 4), drawnAfterEach); // option off; on without shift; on with shift
        // Within each run the AE2 call comes before the screen's, hence 30 40 before 8 18 in both
        // pairs.
        assertEquals(List.of("EPIC at 30 40", "EPIC at 8 18", "EPIC at 30 40", "EPIC at 8 18"),
                GearRarityRenderer.DRAWN.stream().map(drawn -> drawn.rarity() + " at " + drawn.x() + " " + drawn.y()).toList());
    }
}
