// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity (with the Forge hooks called): position, state, level and NBT save/load.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class BlockEntity extends CapabilityProvider<BlockEntity> {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    protected boolean f_58859_;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(BlockEntity.class);
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    @Nullable
    public Level m_58904_() {
        return f_58857_;
    }

    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    public BlockPos m_58899_() {
        return f_58858_;
    }

    public BlockState m_58900_() {
        return blockState;
    }

    public void m_155250_(BlockState state) {
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() {
        return type;
    }

    /**
     * Reads nothing here; Forge's version loads the ForgeData and ForgeCaps entries, so saved
     * capability data is not restored.
     */
    public void m_142466_(CompoundTag tag) {
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    @Nullable
    public Packet<?> m_183216_() {
        return null;
    }

    /**
     * Only notifies the level; Minecraft's also updates neighbouring comparator output when the
     * state is not air.
     */
    public void m_6596_() {
        if (f_58857_ != null) {
            f_58857_.m_151543_(f_58858_);
        }
    }

    public boolean m_58901_() {
        return f_58859_;
    }

    public void m_7651_() {
        f_58859_ = true;
    }

    public void m_6339_() {
        f_58859_ = false;
    }

    public void onLoad() {
    }

    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_);
    }
}
