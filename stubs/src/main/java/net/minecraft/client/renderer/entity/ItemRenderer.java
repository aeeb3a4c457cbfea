// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ItemRenderer: records the items it is asked to draw.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.world.item.ItemStack;

public class ItemRenderer {
    public record RenderedItem(ItemStack stack, ItemTransforms.TransformType transform, int light, int poseDepth) {}

    public record GuiItem(ItemStack stack, int x, int y) {}

    public final List<RenderedItem> rendered = new ArrayList<>();
    public final List<GuiItem> guiItems = new ArrayList<>();

    public void m_115203_(ItemStack stack, int x, int y) {
        guiItems.add(new GuiItem(stack, x, y));
    }

    /**
     * This records the stack, transform, light and pose depth instead of drawing, and ignores the
     * overlay, buffers and seed.
     */
    public void m_174269_(ItemStack stack, ItemTransforms.TransformType transform, int light, int overlay,
                          PoseStack poseStack, MultiBufferSource buffers, int seed) {
        rendered.add(new RenderedItem(stack, transform, light, poseStack.depth()));
    }
}
