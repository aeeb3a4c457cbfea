// Stand-in for Forge's net.minecraftforge.common.ForgeHooks: the crafting-player hook (nothing reads the crafting player here, so it is not kept).
package net.minecraftforge.common;

import net.minecraft.world.entity.player.Player;

public class ForgeHooks {
    public static void setCraftingPlayer(Player player) {
    }
}
