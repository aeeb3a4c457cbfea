// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items the code names.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    /**
     * Air is a BlockItem in this stub, unlike Minecraft, where it is an AirItem, which extends
     * Item and not BlockItem.
     */
    public static final Item f_41852_ = register("air", new BlockItem(Blocks.f_50016_, new Item.Properties()));
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));

    private Items() {}

    private static Item register(String name, Item item) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
    }
}
