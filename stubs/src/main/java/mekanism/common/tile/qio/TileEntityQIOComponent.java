// Stand-in for Mekanism's mekanism.common.tile.qio.TileEntityQIOComponent: a secured QIO block set to a frequency.
package mekanism.common.tile.qio;

import mekanism.api.inventory.qio.IQIOComponent;
import mekanism.api.inventory.qio.IQIOFrequency;
import mekanism.api.security.ISecurityObject;
import mekanism.api.security.SecurityMode;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityQIOComponent extends BlockEntity implements IQIOComponent, ISecurityObject {
    /**
     * These are kept in plain fields and never written to the block's saved data, unlike Mekanism,
     * whose frequency and security components persist them.
     */
    @Nullable
    private IQIOFrequency frequency;
    @Nullable
    private UUID owner;
    private SecurityMode securityMode = SecurityMode.PUBLIC;

    public TileEntityQIOComponent(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Nullable
    @Override
    public IQIOFrequency getQIOFrequency() {
        return this.frequency;
    }

    public void setFrequency(@Nullable IQIOFrequency frequency) {
        this.frequency = frequency;
    }

    @Nullable
    @Override
    public UUID getOwnerUUID() {
        return this.owner;
    }

    @Override
    public SecurityMode getSecurityMode() {
        return this.securityMode;
    }

    public void setSecurity(@Nullable UUID owner, SecurityMode mode) {
        this.owner = owner;
        this.securityMode = mode;
    }
}
