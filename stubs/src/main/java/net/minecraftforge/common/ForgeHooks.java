// Stand-in for Forge's net.minecraftforge.common.ForgeHooks: holds the player currently crafting.
package net.minecraftforge.common;

import net.minecraft.world.entity.player.Player;

public class ForgeHooks {
    private static final ThreadLocal<Player> CRAFTING_PLAYER = new ThreadLocal<>();

    public static void setCraftingPlayer(Player player) {
        CRAFTING_PLAYER.set(player);
    }

}
