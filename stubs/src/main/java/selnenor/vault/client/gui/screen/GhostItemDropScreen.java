// Stand-in for the Vault mod's ghost-item drop screen interface: screen areas that take a dragged item filter.
package selnenor.vault.client.gui.screen;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.item.ItemStack;

public interface GhostItemDropScreen {
    List<DropArea> ghostItemDropAreas();

    record DropArea(Rect2i area, Consumer<ItemStack> onDrop) {}
}
