// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: a screen with a title and size; init is called when it is shown.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Shows the screen at the given size: sets the fields and calls init. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** The stack's name, then the lines its item adds. */
    public List<Component> m_96555_(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41720_().m_41466_());
        stack.m_41720_().m_7373_(stack, f_96541_ == null ? null : f_96541_.f_91073_, lines, TooltipFlag.Default.NORMAL);
        return lines;
    }
}
