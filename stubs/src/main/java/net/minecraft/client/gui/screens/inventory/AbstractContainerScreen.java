// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a screen over a menu, with its window position and hovered slot.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected final T f_97732_;
    /**
     * This stays 0 unless a subclass sets it, whereas Minecraft's init centres the window to
     * compute it.
     */
    protected int f_97735_;
    protected int f_97736_;
    protected Slot f_97734_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    @Override
    public T m_6262_() {
        return f_97732_;
    }
}
