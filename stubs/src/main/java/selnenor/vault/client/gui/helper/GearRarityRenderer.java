// Stand-in for the Vault mod's gear rarity slot highlight: records each highlight it is asked to draw.
package selnenor.vault.client.gui.helper;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import selnenor.vault.gear.VaultGearRarity;
import selnenor.vault.gear.data.VaultGearData;
import selnenor.vault.gear.item.VaultGearItem;

public final class GearRarityRenderer {
    /** One requested highlight; rarity is the gear's rarity, null for non-gear or unrolled gear. */
    public record Highlight(ItemStack stack, int x, int y, @Nullable VaultGearRarity rarity) {}

    public static final List<Highlight> DRAWN = new ArrayList<>();

    private GearRarityRenderer() {}

    public static void renderRarityHighlight(PoseStack poseStack, ItemStack stack, int x, int y) {
        VaultGearRarity rarity = stack.m_41720_() instanceof VaultGearItem ? VaultGearData.read(stack).getRarity() : null;
        DRAWN.add(new Highlight(stack, x, y, rarity));
    }
}
