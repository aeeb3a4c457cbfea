// Stand-in for Storage Drawers' com.jaquadro.minecraft.storagedrawers.security.SecurityManager: unowned blocks are open, owned ones only to their owner.
package com.jaquadro.minecraft.storagedrawers.security;

import com.jaquadro.minecraft.storagedrawers.api.storage.attribute.IProtectable;
import com.mojang.authlib.GameProfile;

import javax.annotation.Nullable;

public final class SecurityManager {
    private SecurityManager() {
    }

    public static boolean hasAccess(@Nullable GameProfile profile, IProtectable target) {
        if (target.getOwner() == null) {
            return true;
        }
        return profile != null && target.getOwner().equals(profile.getId());
    }
}
