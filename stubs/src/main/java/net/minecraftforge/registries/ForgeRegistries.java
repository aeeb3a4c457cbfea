// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries: the game registries the mod registers into and reads.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("block", Block.class);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("item", Item.class);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITIES = new ForgeRegistry<>("block_entity_type", BlockEntityType.class);
    public static final IForgeRegistry<EntityType<?>> ENTITIES = new ForgeRegistry<>("entity_type", EntityType.class);
    public static final IForgeRegistry<MenuType<?>> CONTAINERS = new ForgeRegistry<>("menu", MenuType.class);

    /** In the order Forge fires their registry events: blocks, items, then the rest. */
    public static List<IForgeRegistry<?>> inEventOrder() {
        return List.of(BLOCKS, ITEMS, BLOCK_ENTITIES, ENTITIES, CONTAINERS);
    }
}
