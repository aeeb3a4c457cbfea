// Stand-in for Forge's net.minecraftforge.event.ForgeEventFactory: fires Forge's game events (the crafting event has no listener here, so it only counts).
package net.minecraftforge.event;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ForgeEventFactory {
    public static int craftingEventsFired;

    public static void firePlayerCraftingEvent(Player player, ItemStack crafted, Container craftMatrix) {
        craftingEventsFired++;
    }
}
