// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.network.security.SecurityManager: per-player permissions from security cards.
package com.refinedmods.refinedstorage.apiimpl.network.security;

import com.refinedmods.refinedstorage.api.network.security.ISecurityManager;
import com.refinedmods.refinedstorage.api.network.security.Permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class SecurityManager implements ISecurityManager {
    private final Map<UUID, Set<Permission>> cards = new HashMap<>();

    // With no cards everyone may do everything; once there are cards, only what a player's card grants.
    @Override
    public boolean hasPermission(Permission permission, Player player) {
        if (cards.isEmpty()) {
            return true;
        }
        Set<Permission> granted = cards.get(player.m_142081_());
        return granted != null && granted.contains(permission);
    }

    // Stand-in for a security card bound to the player, granting these permissions.
    public void setCard(UUID player, Set<Permission> permissions) {
        cards.put(player, new HashSet<>(permissions));
    }
}
