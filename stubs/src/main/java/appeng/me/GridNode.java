// Stand-in for AE2's appeng.me.GridNode: a node of a grid that is active (powered, in channel) or not.
package appeng.me;

import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;

public final class GridNode implements IGridNode {
    private final IGrid grid;
    private boolean active;

    public GridNode(IGrid grid, boolean active) {
        this.grid = grid;
        this.active = active;
    }

    @Override
    public IGrid getGrid() {
        return this.grid;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

}
