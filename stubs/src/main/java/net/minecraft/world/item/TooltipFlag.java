// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag: the tooltip detail level (only the normal one is used).
package net.minecraft.world.item;

public interface TooltipFlag {
    enum Default implements TooltipFlag {
        NORMAL
    }
}
