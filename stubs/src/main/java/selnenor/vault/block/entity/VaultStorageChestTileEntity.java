// Stand-in for the Vault mod's storage chest block entity: a chest (with its item handler) that has an owner; an unowned chest is anyone's.
package selnenor.vault.block.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class VaultStorageChestTileEntity extends ChestBlockEntity {
    public static final BlockEntityType<VaultStorageChestTileEntity> TYPE =
            BlockEntityType.Builder.<VaultStorageChestTileEntity>m_155273_(VaultStorageChestTileEntity::new).m_58966_(null);

    @Nullable
    private UUID owner;

    public VaultStorageChestTileEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public void setOwner(@Nullable UUID owner) {
        this.owner = owner;
        m_6596_();
    }

    public boolean isOwnedBy(Player player) {
        return owner == null || owner.equals(player.m_142081_());
    }
}
