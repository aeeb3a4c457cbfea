/*
 * Each frame it measures the elapsed delivery time and stops unless AltarConduitClient reports the
 * animation as showing. It then draws each icon at the block-local pose from
 * AltarConduitClient.flightOf, and draws the total last. All timing comes from the block entity's
 * delivery fields and AltarConduitClient's constants, so the drawn icons follow the same paths the
 * client tick trails with particles.
 */
package selnenor.vaultintegrations.block.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import selnenor.vault.block.render.VaultAltarClient;
import selnenor.vault.client.gui.helper.Easing;
import selnenor.vault.util.TextUtil;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.client.AltarConduitClient;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

// Renders the flying delivery icons and the rising delivered-items total above the conduit.
public class AltarConduitRenderer implements BlockEntityRenderer<AltarConduitBlockEntity> {
    private static final float ICON_SCALE = 0.45f;
    private static final float ICON_SPIN_DEGREES_PER_TICK = 9f;

    private static final float TOTAL_TEXT_SCALE = 0.02f;
    private static final double TOTAL_START_HEIGHT = 1.1;
    private static final double TOTAL_RISE = 0.5;
    // The total appears once this share of the delivery has passed.
    private static final float TOTAL_SHOWS_FROM_SHARE = 0.55f;
    /**
     * The text fades in over the first 8 ticks of its window and out over the last 8.
     */
    private static final int TOTAL_FADE_TICKS = 8;

    private static final int TOTAL_RGB = VaultAltarClient.ALTAR_COLORS[2];

    private static final int ALPHA_SHIFT = 24;
    /**
     * Frames whose computed alpha is below 4 draw no text at all.
     */
    private static final int MIN_TEXT_ALPHA = 4;

    private final Minecraft minecraft = Minecraft.m_91087_();

    public AltarConduitRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(@NotNull AltarConduitBlockEntity conduit, float partialTicks,
                        @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffers,
                        int packedLight, int overlay) {
        Level level = conduit.m_58904_();
        if (level == null) {
            return;
        }

        // This includes the partial tick, so icons and text move smoothly between game ticks.
        float since = AltarConduitClient.ticksSinceStart(conduit, level.m_46467_(), partialTicks);
        if (!AltarConduitClient.isShowing(conduit, since)) {
            return;
        }

        // One light value, sampled once per frame, is reused for every icon and for the text.
        int light = LevelRenderer.m_109541_(level, conduit.m_58899_().m_7494_());

        List<ItemStack> icons = conduit.getDeliveryIcons();
        for (int index = 0; index < icons.size(); index++) {
            ItemStack icon = icons.get(index);
            // The loop variable is copied into an effectively final local because the lambda
            // cannot capture it.
            int iconIndex = index;
            // Each icon's spin phase is offset by 7 ticks, which is 63 degrees at 9 degrees per
            // tick, so neighbouring icons do not turn in step.
            AltarConduitClient.flightOf(conduit, index, since).ifPresent(flight ->
                    this.renderIcon(icon, flight, since + iconIndex * 7f, poseStack, buffers, light, overlay));
        }

        this.renderTotal(conduit, since, poseStack, buffers, light);
    }

    private void renderIcon(ItemStack icon, AltarConduitClient.IconFlight flight, float spinTicks,
                            PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        // A zero or negative scale would collapse or mirror the model, so those frames are
        // skipped.
        if (flight.scale() <= 0f) {
            return;
        }

        float scale = ICON_SCALE * flight.scale();

        // This push is matched by the pop below, so this icon's transforms never leak into the
        // next icon or the text.
        poseStack.m_85836_();
        // Flight coordinates are block-local, matching the pose stack's origin at the conduit's
        // block corner.
        poseStack.m_85837_(flight.x(), flight.y(), flight.z());
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(spinTicks * ICON_SPIN_DEGREES_PER_TICK));
        poseStack.m_85841_(scale, scale, scale);

        this.minecraft.m_91291_()
                .m_174269_(icon, ItemTransforms.TransformType.GROUND, light, overlay, poseStack, buffers, 0);

        poseStack.m_85849_();
    }

    private void renderTotal(AltarConduitBlockEntity conduit, float since, PoseStack poseStack,
                             MultiBufferSource buffers, int light) {
        // Worked example with 40 delivery ticks: shownFrom is 22 and shownTicks is 40 + 24 - 22 =
        // 42. At since = 43 the share is 0.5, and the window ends at since = 64, the same moment
        // isShowing stops.
        float shownFrom = conduit.getDeliveryTicks() * TOTAL_SHOWS_FROM_SHARE;
        float shownTicks = conduit.getDeliveryTicks() + AltarConduitClient.TOTAL_LINGER_TICKS - shownFrom;
        float share = (since - shownFrom) / shownTicks;
        if (share < 0f || share > 1f) {
            return;
        }

        // Example: 2 ticks into the window fadeIn is 0.25, giving alpha 64; mid-window both fades
        // are 1 and alpha is 255.
        float fadeIn = Mth.m_14036_((since - shownFrom) / TOTAL_FADE_TICKS, 0f, 1f);
        float fadeOut = Mth.m_14036_((shownTicks - (since - shownFrom)) / TOTAL_FADE_TICKS, 0f, 1f);
        int alpha = Math.round(255f * Math.min(fadeIn, fadeOut));
        if (alpha < MIN_TEXT_ALPHA) {
            return;
        }

        FormattedCharSequence text = new TextComponent("+" + TextUtil.fullNumber(conduit.getDeliveredItems())).m_7532_();
        // The text starts 1.1 above the conduit top and rises another 0.5, fast at first and then
        // slowing, as share goes from 0 to 1.
        double height = AltarConduitClient.CONDUIT_TOP + TOTAL_START_HEIGHT
                + TOTAL_RISE * Easing.EASE_OUT_CUBIC.calc(share);

        Font font = this.minecraft.f_91062_;
        poseStack.m_85836_();
        poseStack.m_85837_(0.5d, height, 0.5d);
        poseStack.m_85845_(this.minecraft.m_91290_().m_114470_());
        // Negative x and y turn the font's downward-growing pixel coordinates into upright text at
        // 0.02 blocks per pixel.
        poseStack.m_85841_(-TOTAL_TEXT_SCALE, -TOTAL_TEXT_SCALE, TOTAL_TEXT_SCALE);

        // The text is centred by shifting it left half its width. Alpha is OR'd into the top byte,
        // which only takes effect while TOTAL_RGB has no bits set there.
        font.m_92733_(text, -font.m_92724_(text) / 2f, 0f, (alpha << ALPHA_SHIFT) | TOTAL_RGB,
                false, poseStack.m_85850_().m_85861_(), buffers, false, 0, light);

        poseStack.m_85849_();
    }
}
