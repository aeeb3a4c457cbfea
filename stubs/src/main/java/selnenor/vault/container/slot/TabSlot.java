// Stand-in for the Vault mod's tab slot: a plain menu slot (the tab it would belong to is not modelled).
package selnenor.vault.container.slot;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

public class TabSlot extends Slot {
    public TabSlot(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }
}
