// Stand-in for AE2's appeng.api.networking.IInWorldGridNodeHost: a block entity exposing grid nodes per side.
package appeng.api.networking;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;

public interface IInWorldGridNodeHost {
    @Nullable
    IGridNode getGridNode(@Nullable Direction dir);
}
