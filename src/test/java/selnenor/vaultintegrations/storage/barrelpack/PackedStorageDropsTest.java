/*
 * Breaks a wood storage barrel filled with 20 stacks of 64 through a player's game mode. It checks
 * that the break produces a single packed barrel drop carrying the contents, and that the drop
 * appears only after the next world tick. Sophisticated Storage's CommonEventHandler is registered
 * on the Forge event bus first, so its refusal of breaks that would spill too many stacks is in
 * play; the break must still succeed.
 */
package selnenor.vaultintegrations.storage.barrelpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageWrapper;
import net.p3pp3rf1y.sophisticatedstorage.block.WoodStorageBlockBase;
import net.p3pp3rf1y.sophisticatedstorage.block.WoodStorageBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.common.CommonEventHandler;
import net.p3pp3rf1y.sophisticatedstorage.item.WoodStorageBlockItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vaultintegrations.TestWorld;

class PackedStorageDropsTest {
    @Test
    void aBrokenBarrelWithContentsDropsOnePackedBarrelHoldingThemAtTheEndOfTheTick(@TempDir Path folder) throws Exception {
        TestWorld world = new TestWorld(folder);
        ServerPlayer player = world.join("Miner");
        // as Sophisticated Storage's start does: its handler refuses breaks that would spill too many stacks
        MinecraftForge.EVENT_BUS.register(new CommonEventHandler());
        WoodStorageBlockBase barrel = new WoodStorageBlockBase(BlockBehaviour.Properties.m_60939_(Material.f_76278_));
        // The item is created only for its side effects; no reference to it is kept.
        new WoodStorageBlockItem(barrel, new Item.Properties());
        BlockPos pos = new BlockPos(3, 64, 3);
        world.level.m_46597_(pos, barrel.m_49966_());
        WoodStorageBlockEntity storage = (WoodStorageBlockEntity) world.level.m_7702_(pos);
        // Slots 0 to 19 are filled, so slot 19 is the last full slot, and it is checked again
        // after unpacking.
        for (int slot = 0; slot < 20; slot++) {
            storage.getStorageWrapper().getInventoryHandler().setStackInSlot(slot, new ItemStack(Items.f_42451_, 64));
        }

        // The break must go through even with the handler that refuses large spills registered.
        assertTrue(player.f_8941_.m_9280_(pos));
        AABB around = new AABB(pos).m_82400_(1);
        // Straight after the break there is no item entity within one block of the position; the
        // drop is checked only after world.tick(1).
        assertEquals(List.of(), world.level.m_45976_(ItemEntity.class, around));
        world.tick(1);

        List<ItemEntity> drops = world.level.m_45976_(ItemEntity.class, around);
        assertEquals(1, drops.size());
        ItemStack packed = drops.get(0).m_32055_();
        assertTrue(WoodStorageBlockItem.isPacked(packed));
        assertTrue(drops.get(0).m_20147_());
        // A fresh 27-slot wrapper loads the packed stack's contents tag. Finding 64 items in slot
        // 19 shows the last stack travelled with the drop.
        StorageWrapper contents = new StorageWrapper(27, 1, 1);
        contents.load(packed.m_41783_().m_128469_("contents"));
        assertEquals(64, contents.getInventoryHandler().getStackInSlot(19).m_41613_());
        // The block entity object from before the break is not itself marked packed; only the
        // dropped stack is.
        assertFalse(storage.isPacked());
    }
}
