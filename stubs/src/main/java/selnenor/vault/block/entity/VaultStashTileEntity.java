// Stand-in for the Vault mod's stash crate block entity: a block that fronts the player's stash (not itself linkable).
package selnenor.vault.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class VaultStashTileEntity extends BlockEntity {
    public static final BlockEntityType<VaultStashTileEntity> TYPE =
            BlockEntityType.Builder.<VaultStashTileEntity>m_155273_(VaultStashTileEntity::new).m_58966_(null);

    public VaultStashTileEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }
}
