// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the vanilla blocks the code and the tests name.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_60939_(Material.f_76296_)));
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_60939_(Material.f_76278_).m_60913_(1.5F, 6.0F)));
    /**
     * A plain Block here, so its states report no block entity; Minecraft's chest block carries
     * one.
     */
    public static final Block f_50087_ = register("chest", new Block(BlockBehaviour.Properties.m_60939_(Material.f_76278_)));

    private Blocks() {}

    private static Block register(String name, Block block) {
        return ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
    }
}
