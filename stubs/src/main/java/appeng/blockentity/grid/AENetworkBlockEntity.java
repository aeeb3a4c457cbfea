// Stand-in for AE2's appeng.blockentity.grid.AENetworkBlockEntity: a block entity hosting one grid node on every side.
package appeng.blockentity.grid;

import appeng.api.networking.IGridNode;
import appeng.api.networking.IInWorldGridNodeHost;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class AENetworkBlockEntity extends BlockEntity implements IInWorldGridNodeHost {
    @Nullable
    private IGridNode mainNode;

    public AENetworkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void setGridNode(@Nullable IGridNode node) {
        this.mainNode = node;
    }

    @Nullable
    @Override
    public IGridNode getGridNode(@Nullable Direction dir) {
        // The side is ignored here, so any side gets the node. AE2's own block entity returns its
        // main node only for a side that node is exposed on, and null otherwise.
        return this.mainNode;
    }
}
