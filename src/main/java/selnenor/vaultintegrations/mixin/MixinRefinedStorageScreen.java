/*
 * Draws the vault gear rarity highlight for each item that Refined Storage's BaseScreen renders,
 * hooking the start of renderItem so it is drawn before the screen's own item drawing.
 */
package selnenor.vaultintegrations.mixin;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.refinedmods.refinedstorage.screen.BaseScreen;

import selnenor.vault.client.gui.helper.GearRarityRenderer;
import selnenor.vault.init.ModOptions;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BaseScreen.class, remap = false)
public class MixinRefinedStorageScreen {
    @Inject(method = "renderItem(Lcom/mojang/blaze3d/vertex/PoseStack;IILnet/minecraft/world/item/ItemStack;ZLjava/lang/String;I)V", at = @At("HEAD"))
    private void render(PoseStack poseStack, int x, int y, ItemStack itemstack, boolean overlay, String text, int textColor, CallbackInfo ci) {
        // Boolean.TRUE.equals makes a null option value count as off, and the option is read again
        // on every item render.
        boolean highlight = Boolean.TRUE.equals(ModOptions.HIGHLIGHT_RARITY.getValue());

        // 340 is the GLFW key code for left shift
        if (highlight && InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), 340)) {
            // Uses renderItem's own pose stack and x and y, so the highlight lines up with the
            // slot the item is drawn into.
            GearRarityRenderer.renderRarityHighlight(poseStack, itemstack, x, y);
        } else if (!highlight) {
            // With the option off the highlight is always drawn; with it on, only while shift is held.
            GearRarityRenderer.renderRarityHighlight(poseStack, itemstack, x, y);
        }
    }
}
