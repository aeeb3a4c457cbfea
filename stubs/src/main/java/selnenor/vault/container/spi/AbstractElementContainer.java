// Stand-in for the Vault mod's menu base: a container menu that keeps the player it was opened for.
package selnenor.vault.container.spi;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public abstract class AbstractElementContainer extends AbstractContainerMenu {
    protected final Player player;

    protected AbstractElementContainer(MenuType<?> menuType, int id, Player player) {
        super(menuType, id);
        this.player = player;
    }
}
