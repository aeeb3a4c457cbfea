// Stand-in for the Vault mod's screen texture atlas entries: the sprite ids the conduit screen draws.
package selnenor.vault.client.gui.framework;

import net.minecraft.resources.ResourceLocation;

public final class ScreenTextures {
    public static final ResourceLocation DEFAULT_WINDOW_BACKGROUND = new ResourceLocation("the_vault", "gui/default_window_background");
    public static final ResourceLocation INSET_ITEM_SLOT_BACKGROUND = new ResourceLocation("the_vault", "gui/inset_item_slot_background");

    private ScreenTextures() {}
}
