// Stand-in for Storage Drawers' com.jaquadro.minecraft.storagedrawers.api.storage.attribute.IProtectable: a block that may have an owner.
package com.jaquadro.minecraft.storagedrawers.api.storage.attribute;

import java.util.UUID;

import javax.annotation.Nullable;

public interface IProtectable {
    @Nullable
    UUID getOwner();
}
