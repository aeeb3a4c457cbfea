// Stand-in for AE2's appeng.api.networking.security.ISecurityService: a grid's player permissions.
package appeng.api.networking.security;

import appeng.api.config.SecurityPermissions;

import net.minecraft.world.entity.player.Player;

public interface ISecurityService {
    boolean hasPermission(Player player, SecurityPermissions permission);
}
