// Stand-in for Mekanism's mekanism.api.MekanismAPI: entry point to Mekanism's security helpers.
package mekanism.api;

import mekanism.api.security.ISecurityObject;
import mekanism.api.security.ISecurityUtils;
import mekanism.api.security.SecurityMode;

public final class MekanismAPI {
    /** Objects that are not ISecurityObjects, public ones and unowned ones are open to all; private ones to their owner. */
    private static final ISecurityUtils SECURITY_UTILS = (player, target) -> {
        if (!(target instanceof ISecurityObject secured) || secured.getSecurityMode() == SecurityMode.PUBLIC
                || secured.getOwnerUUID() == null) {
            return true;
        }
        return player != null && secured.getOwnerUUID().equals(player.m_142081_());
    };

    private MekanismAPI() {
    }

    public static ISecurityUtils getSecurityUtils() {
        return SECURITY_UTILS;
    }
}
