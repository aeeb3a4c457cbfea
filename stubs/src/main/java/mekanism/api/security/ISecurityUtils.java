// Stand-in for Mekanism's mekanism.api.security.ISecurityUtils: decides whether a player may access an object.
package mekanism.api.security;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

public interface ISecurityUtils {
    boolean canAccess(@Nullable Player player, @Nullable Object target);
}
