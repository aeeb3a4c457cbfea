// Stand-in for Minecraft's net.minecraft.client.Minecraft: the one client, with its level, player, open screen, font and renderers.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;

public class Minecraft {
    /** Scaled GUI size of the stand-in window (854x480 at GUI scale 2). */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    /** ON_OSX: true on macOS (settable for checks). */
    public static boolean f_91002_ = System.getProperty("os.name", "").toLowerCase().contains("mac");

    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Window window = new Window();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public Window m_91268_() {
        return window;
    }
}
