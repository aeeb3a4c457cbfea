/*
 * Tests the AE2 JEI crafting tooltip as the mod changes it. With the static flag
 * Minecraft.f_91002_ set true, the tooltip names the mod's cmd-click key, and with it false AE2's
 * ctrl-click key stays. Turning the fix off can only be checked in a fresh JVM, so the second test
 * starts one through TestWorld.startWithFixes with the fix disabled and searches the keys that
 * OnAMac prints.
 */
package selnenor.vaultintegrations.storage.ae2jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import appeng.integration.modules.jeirei.TransferHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vaultintegrations.TestWorld;

class Ae2JeiTest {
    @Test
    void theCraftTooltipNamesTheCmdKeyOnAMacKeyboardOnly() {
        // The static flag is saved and restored in finally because it is shared by everything else
        // running in this JVM.
        boolean mac = Minecraft.f_91002_;
        try {
            Minecraft.f_91002_ = true;
            // With one missing item and the flag set, there are two lines: AE2's missing-items key
            // and the mod's cmd-click key. With none missing and the flag clear, only the
            // ctrl-click key is left.
            assertEquals(List.of("gui.ae2.missing_items", "vaultintegrations.ae2.cmd_click_to_craft"), keys(1));
            Minecraft.f_91002_ = false;
            assertEquals(List.of("gui.ae2.ctrl_click_to_craft"), keys(0));
        } finally {
            Minecraft.f_91002_ = mac;
        }
    }

    /** Mixin selects its mixins once a JVM, so the switched-off fix runs in a JVM of its own. */
    @Test
    void switchedOffTheTooltipKeepsCtrlOnAMacKeyboard(@TempDir Path gameDir) throws Exception {
        String output = TestWorld.startWithFixes(gameDir, "{\"appliedEnergisticsJeiMissingItems\": {\"enabled\": false}}", OnAMac.class.getName());
        assertTrue(output.contains("Tooltip [gui.ae2.ctrl_click_to_craft]"), output);
    }

    /**
     * Builds the tooltip and maps each line to its translation key through m_131328_. The cast
     * throws ClassCastException if any line is not a TranslatableComponent.
     */
    private static List<String> keys(int missingItems) {
        return TransferHelper.createCraftingTooltip(missingItems, true).stream()
                .map(line -> ((TranslatableComponent) line).m_131328_()).toList();
    }

    /**
     * Entry point for the separate JVM: it sets the flag and prints the keys for zero missing
     * items, which the test looks for in the captured output.
     */
    public static final class OnAMac {
        public static void main(String[] args) {
            Minecraft.f_91002_ = true;
            System.out.println("Tooltip " + keys(0));
        }
    }
}
