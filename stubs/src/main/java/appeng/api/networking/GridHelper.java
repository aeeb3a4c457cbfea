// Stand-in for AE2's appeng.api.networking.GridHelper: finds the grid node host of a block.
package appeng.api.networking;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class GridHelper {
    private GridHelper() {
    }

    @Nullable
    public static IInWorldGridNodeHost getNodeHost(Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof IInWorldGridNodeHost host ? host : null;
    }
}
