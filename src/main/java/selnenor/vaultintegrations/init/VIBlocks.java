/*
 * Declares the altar conduit block, its item, its block entity type and the mod's creative tab,
 * all under the id "altar_conduit". register() queues each entry in the deferred registers held by
 * VIRegistries and keeps the returned handles in static fields. The tab icon and the renderer
 * hookup read those handles later.
 */
package selnenor.vaultintegrations.init;

import selnenor.vaultintegrations.block.AltarConduitBlock;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.block.item.AltarConduitBlockItem;
import selnenor.vaultintegrations.block.render.AltarConduitRenderer;

import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.registries.RegistryObject;

public class VIBlocks {

    /**
     * The tab icon is the block item's default stack, so it can only be built once register() has
     * set ALTAR_CONDUIT_BLOCK_ITEM and registration has run.
     */
    public static CreativeModeTab CREATIVE_TAB = new CreativeModeTab("vaultintegrations") {
        @Override
        public @Nonnull ItemStack m_6976_() {
            return ALTAR_CONDUIT_BLOCK_ITEM.get().m_7968_();
        }
    };

    public static RegistryObject<AltarConduitBlock> ALTAR_CONDUIT_BLOCK;
    public static RegistryObject<BlockItem> ALTAR_CONDUIT_BLOCK_ITEM;

    public static RegistryObject<BlockEntityType<AltarConduitBlockEntity>> ALTAR_CONDUIT_BLOCK_ENTITY;

    public static void register() {
        ALTAR_CONDUIT_BLOCK = registerBlock("altar_conduit", AltarConduitBlock::new);
        ALTAR_CONDUIT_BLOCK_ITEM = registerBlockItem("altar_conduit", AltarConduitBlockItem::new);

        // The supplier reads ALTAR_CONDUIT_BLOCK only when the registry calls it, so the block
        // must be queued by the call above; the type names that one block as its valid block.
        ALTAR_CONDUIT_BLOCK_ENTITY = registerBlockEntity("altar_conduit", () -> BlockEntityType.Builder.m_155273_(AltarConduitBlockEntity::new, ALTAR_CONDUIT_BLOCK.get()).m_58966_(null));

    }

    private static <B extends Block> RegistryObject<B> registerBlock(String name, Supplier<B> blockSupplier) {
        return VIRegistries.BLOCKS.register(name, blockSupplier);
    }

    private static <I extends BlockItem> RegistryObject<I> registerBlockItem(String name, Supplier<I> itemSupplier) {
        return VIRegistries.ITEMS.register(name, itemSupplier);
    }

    private static <T extends BlockEntityType<?>> RegistryObject<T> registerBlockEntity(String name, Supplier<T> type) {
        return VIRegistries.BLOCK_ENTITIES.register(name, type);
    }

    public static void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event)
    {
        // Pairs the registered block entity type with AltarConduitRenderer, using its constructor
        // as the renderer factory; VIRegistries calls this when the renderer event arrives.
        event.registerBlockEntityRenderer(ALTAR_CONDUIT_BLOCK_ENTITY.get(), AltarConduitRenderer::new);
    }

}
