// Stand-in for AE2's appeng.menu.AEBaseMenu: the base of AE2's menus, knowing its side.
package appeng.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public abstract class AEBaseMenu extends AbstractContainerMenu {
    private final Inventory playerInventory;

    /**
     * The host is dropped here; AE2's base menu keeps it.
     */
    protected AEBaseMenu(MenuType<?> menuType, int id, Inventory playerInventory, Object host) {
        super(menuType, id);
        this.playerInventory = playerInventory;
    }

    public boolean isServerSide() {
        return !this.playerInventory.f_35978_.f_19853_.f_46443_;
    }

}
