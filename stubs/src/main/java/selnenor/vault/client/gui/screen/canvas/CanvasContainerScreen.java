// Stand-in for the Vault mod's canvas container screen: a container screen whose frame draws nothing but records text and hits, and routes clicks to them.
package selnenor.vault.client.gui.screen.canvas;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import selnenor.vault.client.gui.helper.Easing;
import selnenor.vault.client.gui.screen.options.ui.OptionsInput;

public abstract class CanvasContainerScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    protected final Canvas canvas = new Canvas();
    protected final OptionsInput input = new OptionsInput();
    protected final CanvasEffects effects = new CanvasEffects();
    protected final CanvasHoverTooltips hoverTooltips = new CanvasHoverTooltips();
    protected final int windowWidth;
    protected final int windowHeight;
    private final long openedAt;

    protected CanvasContainerScreen(T menu, Inventory inventory, Component title, int windowWidth, int windowHeight) {
        super(menu, inventory, title);
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;
        this.openedAt = input.now();
    }

    public Canvas canvas() {
        return canvas;
    }

    protected int fitWidth() {
        return windowWidth;
    }

    protected int fitHeight() {
        return windowHeight;
    }

    protected float openedShare(long now) {
        return 1.0F;
    }

    protected float openProgress(long now, long durationMs, Easing easing) {
        return easing.calc(Mth.m_14036_((float) (now - openedAt) / durationMs, 0.0F, 1.0F));
    }

    protected abstract void drawWindow(long now);

    protected void drawOverSlots(long now) {
    }

    /** Draws one frame: the canvas and the hits are those of this frame only. */
    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        long now = input.now();
        canvas.begin();
        input.beginFrame();
        hoverTooltips.clear();
        openedShare(now);
        drawWindow(now);
        drawOverSlots(now);
    }

    /** Runs the hit under the point (screen coordinates, the window's top left at f_97735_, f_97736_). */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return input.click(mouseX - f_97735_, mouseY - f_97736_, button);
    }
}
