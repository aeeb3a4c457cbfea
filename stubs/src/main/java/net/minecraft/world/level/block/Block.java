// Stand-in for Minecraft's net.minecraft.world.level.block.Block: default state, item form, name and placement hooks.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        // Each block has this single state in the stub, while Minecraft makes one state for each
        // combination of the block's properties.
        this.defaultBlockState = new BlockState(this);
    }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
    }

    /**
     * Drops the stack at the block centre, with no random offset and no doTileDrops rule check as
     * in Minecraft.
     */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (!level.m_5776_() && !stack.m_41619_()) {
            ItemEntity entity = new ItemEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, stack);
            level.m_7967_(entity);
        }
    }

    public final BlockState m_49966_() {
        return defaultBlockState;
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    @Override
    public Item m_5456_() {
        return Item.m_41439_(this);
    }

    public String m_7705_() {
        ResourceLocation name = getRegistryName();
        return "block." + (name == null ? "unregistered" : name.m_135827_() + "." + name.m_135815_().replace('/', '.'));
    }

    public MutableComponent m_49954_() {
        return new TranslatableComponent(m_7705_());
    }

    @Override
    public String toString() {
        return "Block{" + getRegistryName() + "}";
    }
}
