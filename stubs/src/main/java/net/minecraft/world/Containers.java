// Stand-in for Minecraft's net.minecraft.world.Containers: drops stacks into the level as item entities.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    // The whole stack becomes one item entity at the block's centre (the game splits it randomly); the given stack is emptied.
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        if (!stack.m_41619_()) {
            level.m_7967_(new ItemEntity(level, Math.floor(x) + 0.5D, Math.floor(y) + 0.5D, Math.floor(z) + 0.5D, stack.m_41620_(stack.m_41613_())));
        }
    }
}
