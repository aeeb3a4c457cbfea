/*
 * Checks the client side of a delivery. deliver() sends ConduitDeliveryMessage around a conduit
 * that the watching client holds, which records icons and plays a sound. Client ticks then drive
 * an animation whose mid-point render shows icons and a total, and whose end spawns particle
 * bursts and a landing sound. The particle log, item renderer and font records are shared, so the
 * test clears them first.
 */
package selnenor.vaultintegrations.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.EntityRenderersEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vault.client.particles.GreedDripParticle;
import selnenor.vaultintegrations.TestWorld;
import selnenor.vaultintegrations.altar.AltarDelivery.DeliveredItem;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.init.VIBlocks;
import selnenor.vaultintegrations.init.VIItems;
import selnenor.vaultintegrations.network.ConduitDeliveryMessage;

class AltarConduitClientTest {
    static final BlockPos CONDUIT = new BlockPos(0, 65, 0);

    TestWorld world;
    ClientLevel client;
    AltarConduitBlockEntity conduit;

    /** A server delivery of these items reported to a client that has the conduit. */
    void deliver(Path dir, DeliveredItem... delivered) throws Exception {
        world = new TestWorld(dir);
        client = world.joinClient(world.join("watcher"));
        // The block is set on the client level at the same position the message is sent around, so
        // the message finds an entity there.
        client.m_7731_(CONDUIT, VIBlocks.ALTAR_CONDUIT_BLOCK.get().m_49966_(), 3);
        conduit = (AltarConduitBlockEntity) client.m_7702_(CONDUIT);
        ConduitDeliveryMessage.sendAround(world.level, CONDUIT, List.of(delivered), 40);
    }

    @Test
    @SuppressWarnings("unchecked")
    void aDeliveryMessageStartsTheAnimationWhoseTicksTrailAndLandAndWhoseRendererDrawsIconsAndTotal(@TempDir Path dir) throws Exception {
        GreedDripParticle.SPAWNED.clear();
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91291_().rendered.clear();
        minecraft.f_91062_.drawn.clear();
        deliver(dir, new DeliveredItem(Items.f_42451_, 1234));
        assertEquals(List.of(SoundEvents.f_11739_), client.playedSounds);
        // A single kind of 1234 items fills all 16 icon slots.
        assertEquals(16, conduit.getDeliveryIcons().size());

        // After 32 client ticks the renderer draws more than one icon, all of them redstone, and
        // one label with the total grouped by commas.
        for (int tick = 0; tick < 32; tick++) {
            client.tick(() -> true);
        }
        BlockEntityRenderer<AltarConduitBlockEntity> renderer = ((BlockEntityRendererProvider<AltarConduitBlockEntity>) EntityRenderersEvent.RegisterRenderers
                .BLOCK_ENTITY_RENDERERS.get(VIBlocks.ALTAR_CONDUIT_BLOCK_ENTITY.get())).create(new BlockEntityRendererProvider.Context());
        renderer.m_6922_(conduit, 0.5f, new PoseStack(), new MultiBufferSource() {}, 0, 0);
        assertTrue(minecraft.m_91291_().rendered.size() > 1);
        assertTrue(minecraft.m_91291_().rendered.stream().allMatch(drawn -> drawn.stack().m_41720_() == Items.f_42451_));
        assertEquals(List.of("+1,234"), minecraft.f_91062_.drawn.stream().map(Font.DrawnText::text).toList());

        // By tick 70 there is one burst per icon: fifteen of 5 pixels and a last of 24, plus at
        // least one pixel spawn and a second sound.
        for (int tick = 32; tick < 70; tick++) {
            client.tick(() -> true);
        }
        List<Integer> bursts = GreedDripParticle.SPAWNED.stream().filter(spawn -> spawn.kind().equals("burst")).map(GreedDripParticle.Spawn::pixels).toList();
        List<Integer> expected = Stream.concat(Collections.nCopies(15, 5).stream(), Stream.of(24)).toList();
        assertEquals(expected, bursts);
        assertTrue(GreedDripParticle.SPAWNED.stream().anyMatch(spawn -> spawn.kind().equals("pixel")));
        assertEquals(List.of(SoundEvents.f_11739_, SoundEvents.f_144243_), client.playedSounds);
    }

    @Test
    void iconsShareTheSixteenByCountWithOneForEachKindWhileRoomLasts(@TempDir Path dir) throws Exception {
        Item a = Items.f_42451_, b = VIItems.LINK_CARD.get(), c = VIItems.SPEED_ENHANCEMENT.get();
        deliver(dir, new DeliveredItem(a, 30), new DeliveredItem(b, 1), new DeliveredItem(c, 30));
        List<Item> expected = Stream.of(Collections.nCopies(8, a), List.of(b), Collections.nCopies(7, c)).flatMap(List::stream).toList();
        assertEquals(expected, conduit.getDeliveryIcons().stream().map(ItemStack::m_41720_).toList());
    }
}
