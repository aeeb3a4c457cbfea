// Stand-in for AE2's appeng.api.networking.IGridNode: a node joined to a grid, active or not.
package appeng.api.networking;

public interface IGridNode {
    IGrid getGrid();

    boolean isActive();
}
