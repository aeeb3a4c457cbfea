// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent: renderer registration on the mod bus; RegisterRenderers records the block entity renderer providers.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        /** Every block entity renderer provider registered so far, by block entity type. */
        public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> BLOCK_ENTITY_RENDERERS = new LinkedHashMap<>();

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            BLOCK_ENTITY_RENDERERS.put(type, provider);
        }
    }
}
