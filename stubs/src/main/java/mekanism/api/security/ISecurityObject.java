// Stand-in for Mekanism's mekanism.api.security.ISecurityObject: something with an owner and a security mode.
package mekanism.api.security;

import java.util.UUID;

import javax.annotation.Nullable;

public interface ISecurityObject {
    @Nullable
    UUID getOwnerUUID();

    SecurityMode getSecurityMode();
}
