// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.network.security.ISecurityManager: answers permission checks.
package com.refinedmods.refinedstorage.api.network.security;

import net.minecraft.world.entity.player.Player;

public interface ISecurityManager {
    boolean hasPermission(Permission permission, Player player);
}
