/*
 * Changes the text that AE2's JEI/REI TransferHelper puts in crafting tooltips. When the requested
 * text is CTRL_CLICK_TO_CRAFT and Minecraft.f_91002_ is set, a vaultintegrations translation key
 * is returned instead.
 */
package selnenor.vaultintegrations.mixin.storage.ae2jei;

import appeng.core.localization.ItemModText;
import appeng.integration.modules.jeirei.TransferHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TranslatableComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = TransferHelper.class, remap = false)
public abstract class TransferHelperMacModifierMixin {
    @Redirect(
            method = "createCraftingTooltip",
            at = @At(
                    value = "INVOKE",
                    target = "Lappeng/core/localization/ItemModText;text()Lnet/minecraft/network/chat/MutableComponent;"
            )
    )
    private static MutableComponent vaultintegrations$nameTheMacModifierKey(ItemModText text) {
        // This is an identity check against the enum constant. Every other text, and
        // CTRL_CLICK_TO_CRAFT when the flag is false, falls through to the unchanged text() call.
        if (text == ItemModText.CTRL_CLICK_TO_CRAFT && Minecraft.f_91002_) {
            return new TranslatableComponent("vaultintegrations.ae2.cmd_click_to_craft");
        }

        return text.text();
    }
}
