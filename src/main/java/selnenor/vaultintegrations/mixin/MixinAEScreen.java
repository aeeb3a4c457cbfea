/*
 * Draws the vault rarity highlight over each item AE2 renders in a GUI, after AE2's own drawing.
 * With the HIGHLIGHT_RARITY option on, the highlight appears only while key code 340 is held in
 * the game window; with it off, the highlight is always drawn.
 */
package selnenor.vaultintegrations.mixin;

import appeng.api.client.AEStackRendering;
import appeng.api.stacks.AEKey;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import selnenor.vault.client.gui.helper.GearRarityRenderer;
import selnenor.vault.init.ModOptions;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AEStackRendering.class, remap = false)
public class MixinAEScreen {

    @Inject(method = "drawInGui", at = @At("TAIL"), remap = false)
    private static void renderSlot(Minecraft mc, PoseStack poseStack, int x, int y, int z, AEKey key, CallbackInfo ci) {
        // Boolean.TRUE.equals treats a null option value like false, which falls to the
        // always-draw branch.
        if (Boolean.TRUE.equals(ModOptions.HIGHLIGHT_RARITY.getValue())) {
            if (InputConstants.m_84830_(Minecraft.m_91087_()
                    .m_91268_()
                    .m_85439_(), 340
            )) {
                GearRarityRenderer.renderRarityHighlight(poseStack, key.wrapForDisplayOrFilter(), x, y);
            }
        } else GearRarityRenderer.renderRarityHighlight(poseStack, key.wrapForDisplayOrFilter(), x, y);
    }

}
