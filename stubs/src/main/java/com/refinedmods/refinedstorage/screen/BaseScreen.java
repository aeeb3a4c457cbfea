// Stand-in for Refined Storage's com.refinedmods.refinedstorage.screen.BaseScreen: RS's container screen base with its item drawing.
package com.refinedmods.refinedstorage.screen;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public abstract class BaseScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    protected BaseScreen(T menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    // Draws the stack at x, y, with text (such as its quantity) over it when given.
    public void renderItem(PoseStack poseStack, int x, int y, ItemStack stack, boolean overlay, @Nullable String text, int textColor) {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91291_().m_115203_(stack, x, y);
        if (overlay && text != null) {
            minecraft.f_91062_.m_92750_(poseStack, text, x + 16, y + 9, textColor);
        }
    }
}
