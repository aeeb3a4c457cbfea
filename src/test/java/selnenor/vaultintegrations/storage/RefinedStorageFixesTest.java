/*
 * Checks the Refined Storage fixes against real network objects in a TestWorld. Helpers place
 * nodes as block entities east of a fixed controller position, create the Network and run its
 * first update. Most stacks are redstone that differs only by a "v" tag, so counts show which
 * variant a call took or merged. Each test covers one fix: single-variant extraction, packet
 * splitting, pausing while the controller chunk is unloaded, energy recalculation, tracker
 * trimming and pruning, external storage polling, batched invalidation, disk tag caching, shift
 * crafting, the calculation timeout and the stack hash index. The switched-off extraction case
 * runs through main in a second JVM.
 */
package selnenor.vaultintegrations.storage;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.refinedmods.refinedstorage.RSBlockEntities;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPattern;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPatternContainer;
import com.refinedmods.refinedstorage.api.autocrafting.task.CalculationResultType;
import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.grid.INetworkAwareGrid;
import com.refinedmods.refinedstorage.api.storage.StorageType;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCache;
import com.refinedmods.refinedstorage.api.storage.cache.IStorageCacheListener;
import com.refinedmods.refinedstorage.api.storage.cache.InvalidateCause;
import com.refinedmods.refinedstorage.api.storage.tracker.IStorageTracker;
import com.refinedmods.refinedstorage.api.storage.tracker.IStorageTrackerManager;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.api.util.IComparer;
import com.refinedmods.refinedstorage.api.util.IStackList;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.network.Network;
import com.refinedmods.refinedstorage.apiimpl.network.grid.CraftingGridBehavior;
import com.refinedmods.refinedstorage.apiimpl.network.node.ExternalStorageNetworkNode;
import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode;
import com.refinedmods.refinedstorage.apiimpl.network.node.storage.StorageNetworkNode;
import com.refinedmods.refinedstorage.apiimpl.storage.cache.listener.ItemGridStorageCacheListener;
import com.refinedmods.refinedstorage.apiimpl.storage.disk.ItemStorageDisk;
import com.refinedmods.refinedstorage.apiimpl.storage.externalstorage.ItemExternalStorage;
import com.refinedmods.refinedstorage.apiimpl.storage.tracker.ItemStorageTracker;
import com.refinedmods.refinedstorage.blockentity.NetworkNodeBlockEntity;
import com.refinedmods.refinedstorage.network.PacketSplitter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import net.minecraftforge.fml.loading.FMLPaths;
import selnenor.vaultintegrations.TestWorld;
import selnenor.vaultintegrations.storage.rsindex.StackHashIndex;

/** The Refined Storage fixes, on as the default config leaves them, through their stand-in targets. */
public class RefinedStorageFixesTest {
    /**
     * Every node helper positions nodes relative to this point, and the unloaded-chunk test
     * toggles this chunk.
     */
    private static final BlockPos CONTROLLER = new BlockPos(0, 64, 0);
    /**
     * Passing this flag makes lookups compare tags, so redstone with "v"=a and "v"=b count
     * separately.
     */
    private static final int NBT = IComparer.COMPARE_NBT;
    @TempDir
    Path folder;

    @Test
    void extractionTakesOneVariantOnly() throws Exception {
        // The network gives all 5 of a, never the 5 of b. From the inventory only a is taken, 3 +
        // 2 = 5 of the 8 requested, and b's 3 are skipped.
        assertEquals("5a 5a", extractTwoVariants(folder));
    }

    /** Any variant of 10 from a network of 5 a then 5 b, and of 8 from an inventory of 3 a, 3 b, 2 a. */
    static String extractTwoVariants(Path folder) throws Exception {
        TestWorld world = new TestWorld(folder);
        // Variant a sits on the disk one block east and b on the disk two blocks east.
        Network network = network(world.level, disk(world.level, 1, redstone("a", 5)), disk(world.level, 2, redstone("b", 5)));
        // A joined player's inventory serves as the chest, so no container block is needed.
        Inventory chest = world.join("chest").m_150109_();
        chest.m_6836_(0, redstone("a", 3));
        chest.m_6836_(1, redstone("b", 3));
        chest.m_6836_(2, redstone("a", 2));
        // The untagged template with flags 0 matches every variant, so only the fix limits the 10
        // taken to one variant.
        ItemStack fromNetwork = network.extractItem(redstone(null, 1), 10, 0, Action.PERFORM);
        ItemStack fromChest = new ItemExternalStorage(() -> new PlayerMainInvWrapper(chest)).extract(redstone(null, 1), 8, 0, Action.PERFORM);
        // Each result is written as its count followed by its "v" tag, for example "5a".
        return fromNetwork.m_41613_() + fromNetwork.m_41783_().m_128461_("v") + " " + fromChest.m_41613_() + fromChest.m_41783_().m_128461_("v");
    }

    /** Mixin selects its mixins once a JVM, so the plain extraction runs in a JVM of its own. */
    @Test
    void withSingleVariantOffExtractionMixesVariants() throws Exception {
        // The config switches the fix off for the child JVM, and the output it printed is returned
        // here.
        String output = TestWorld.startWithFixes(folder, "{\"refinedStorageSingleVariantExtract\": {\"enabled\": false}}", getClass().getName());
        // With the fix off, all 10 network items and all 8 chest items come out as one stack under
        // a's tag, mixing in b.
        assertTrue(output.contains("Extracted: 10a 8a"), output);
    }

    /** The off test's JVM, started in the Mixin-transforming loader. */
    public static void main(String[] args) throws Exception {
        // No @TempDir folder exists in this JVM, so the world goes under the game directory
        // instead.
        System.out.println("Extracted: " + extractTwoVariants(FMLPaths.GAMEDIR.get().resolve("world")));
    }

    @Test
    void aMessageSplitsIntoAtMostTheConfiguredSlicesAndJoinsAgain() {
        PacketSplitter splitter = new PacketSplitter(4);
        List<String> handled = new ArrayList<>();
        // Message 0 is registered with 2 slices, but the split below gives 32, so a smaller
        // registered limit is raised to the setting.
        splitter.registerMessage(0, 2, String.class, (text, buf) -> buf.m_130070_(text), FriendlyByteBuf::m_130277_, (text, context) -> handled.add(text));
        // The 127 characters plus a one-byte length prefix come to 128 bytes, which gives 32
        // slices of the 4 bytes passed to the splitter.
        String text = "0123456789abcdefghijklmnopqrstuvwxyz".repeat(4).substring(0, 127);
        List<byte[]> slices = splitter.split(text);
        assertEquals(32, slices.size());
        for (int slice = 0; slice < 32; slice++) {
            // Only slice 31 is flagged as last, so the handler runs once, after all parts have
            // been joined.
            splitter.receivePart(String.class, slices.get(slice), slice == 31, null);
        }
        assertEquals(List.of(text), handled);
        // One more character needs a two-byte length prefix: 130 bytes would need 33 slices, over
        // the limit of 32, so nothing is produced.
        assertEquals(List.of(), splitter.split(text + "!"));
        // A type registered with more slices than the setting keeps its own limit.
        splitter.registerMessage(1, 40, StringBuilder.class, (builder, buf) -> buf.m_130070_(builder.toString()), buf -> new StringBuilder(buf.m_130277_()), (builder, context) -> { });
        // 158 characters plus a two-byte prefix are 160 bytes, exactly 40 slices of 4 under this
        // type's own limit of 40.
        assertEquals(40, splitter.split(new StringBuilder("x".repeat(158))).size());
    }

    @Test
    void aNetworkWhoseControllerChunkIsUnloadedPausesAndRescansOnceWhenItLoads() throws Exception {
        TestWorld world = new TestWorld(folder);
        Network network = network(world.level, disk(world.level, 1));
        // Counts node-graph listener calls, each one a finished rescan.
        int[] rescans = {0};
        network.getNodeGraph().addListener(() -> rescans[0]++);
        world.level.setChunkLoaded(CONTROLLER, false);
        network.update();
        // Placed while unloaded, this disk is seen only if an invalidation is kept and replayed
        // later.
        place(world.level, disk(world.level, 2));
        network.getNodeGraph().invalidate(Action.PERFORM, world.level, CONTROLLER);
        // Two invalidations while unloaded must still produce a single rescan once the chunk
        // loads.
        network.getNodeGraph().invalidate(Action.PERFORM, world.level, CONTROLLER);
        network.update();
        assertFalse(network.canRun());
        // The graph still holds only the node from the first scan.
        assertEquals(1, network.getNodeGraph().getAll().size());
        world.level.setChunkLoaded(CONTROLLER, true);
        network.update();
        assertTrue(network.canRun());
        assertEquals(2, network.getNodeGraph().getAll().size());
        // Both invalidations were folded into one replayed rescan.
        assertEquals(1, rescans[0]);
        // A simulated invalidation while unloaded leaves nothing to replay.
        world.level.setChunkLoaded(CONTROLLER, false);
        place(world.level, disk(world.level, 3));
        // A simulated invalidation changes nothing, so the third disk is never scanned in.
        network.getNodeGraph().invalidate(Action.SIMULATE, world.level, CONTROLLER);
        world.level.setChunkLoaded(CONTROLLER, true);
        network.update();
        assertEquals(2, network.getNodeGraph().getAll().size());
    }

    @Test
    void energyIsRecalculatedOnlyOnAChangeOrEveryIntervalTicks() throws Exception {
        TestWorld world = new TestWorld(folder);
        int[] usage = {5};
        // The usage is read through an array so the test can change it between updates.
        Network network = network(world.level, new NetworkNode(world.level, east(1)) {
            @Override
            public int getEnergyUsage() {
                return usage[0];
            }
        });
        network.update();
        assertEquals(5, network.getEnergyUsage());
        usage[0] = 7;
        // Counting the update inside network() as tick 1 and the one above as tick 2, this loop
        // runs ticks 3 to 19 without recalculating.
        for (int tick = 3; tick < 20; tick++) {
            network.update();
        }
        assertEquals(5, network.getEnergyUsage());
        network.update();
        // The 20th update recalculates and picks up 7.
        assertEquals(7, network.getEnergyUsage());
        usage[0] = 9;
        // A change in redstone power counts as a change, so the very next update recalculates and
        // reads 9.
        network.setRedstonePowered(false);
        network.update();
        assertEquals(9, network.getEnergyUsage());
    }

    @Test
    void aTrackerKeepsTheNewestEntriesAndUnusedTrackersGoWhenTheServerStarts() throws Exception {
        TestWorld world = new TestWorld(folder);
        ServerPlayer player = world.join("p");
        Network network = new Network(world.level, CONTROLLER);
        SavedData networks = (SavedData) API.instance().getNetworkManager(world.level);
        // A fresh network manager starts clean.
        assertFalse(networks.m_77764_());
        ItemStorageTracker tracker = network.getItemStorageTracker();
        // Asking for the tracker marks the manager dirty.
        assertTrue(networks.m_77764_());
        ListTag saved = new ListTag();
        // 4097 entries with times 0 to 4096 is one over the 4096 kept.
        for (int time = 0; time <= 4096; time++) {
            CompoundTag entry = new CompoundTag();
            entry.m_128365_("Stack", redstone("" + time, 1).save(new CompoundTag()));
            entry.m_128356_("Time", time);
            saved.add(entry);
        }
        tracker.readFromNbt(saved);
        assertEquals(4096, tracker.serializeNbt().size());
        // Time 0 was the oldest entry, so loading dropped it.
        assertNull(tracker.get(redstone("0", 1)));
        for (int change = 0; change < 1024; change++) {
            tracker.changed(player, redstone("new" + change, 1));
        }
        // The list may grow to 5120 entries without being trimmed.
        assertEquals(5120, tracker.serializeNbt().size());
        tracker.changed(player, redstone("new", 1));
        // The 5121st entry trims back to the newest 4096. That drops the 1025 oldest, loaded times
        // 1 to 1025, and keeps 1026 onward.
        assertEquals(4096, tracker.serializeNbt().size());
        assertNull(tracker.get(redstone("1025", 1)));
        assertNotNull(tracker.get(redstone("1026", 1)));

        // Registering the network marks its tracker as in use, so the pruning below keeps it.
        API.instance().getNetworkManager(world.level).setNetwork(CONTROLLER, network);
        IStorageTrackerManager trackers = API.instance().getStorageTrackerManager(world.level);
        UUID unused = UUID.randomUUID();
        IStorageTracker<?> orphan = trackers.getOrCreate(unused, StorageType.ITEM);
        ((SavedData) trackers).m_77760_(false);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(world.server));
        assertTrue(((SavedData) trackers).m_77764_());
        // The tracker id is read back from the network's saved tag, and that id still resolves to
        // the same tracker.
        assertSame(tracker, trackers.getOrCreate(network.writeToNbt(new CompoundTag()).m_128342_("ItemStorageTrackerId"), StorageType.ITEM));
        // The orphan was pruned, so asking again creates a new tracker.
        assertNotSame(orphan, trackers.getOrCreate(unused, StorageType.ITEM));
    }

    @Test
    void anExternalStorageIsPolledOnItsChosenTicksOnly() throws Exception {
        TestWorld world = new TestWorld(folder);
        Inventory chest = world.join("chest").m_150109_();
        // The fake block two blocks east exposes the chest inventory for any capability and side,
        // so the external node reads it.
        world.level.m_151523_(new BlockEntity(RSBlockEntities.CONTROLLER, east(2), Blocks.f_50016_.m_49966_()) {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                return LazyOptional.of(() -> new PlayerMainInvWrapper(chest)).cast();
            }
        });
        ExternalStorageNetworkNode node = new ExternalStorageNetworkNode(world.level, east(1), Direction.EAST);
        IStackList<ItemStack> list = network(world.level, node).getItemStorageCache().getList();
        List<Integer> polled = new ArrayList<>();
        for (int tick = 1; tick <= 20; tick++) {
            // The count in slot 0 is set to the tick number, so a cache count equal to the tick
            // shows the node polled on that tick.
            chest.m_6836_(0, redstone(null, tick));
            node.update();
            if (list.getCount(redstone(null, 1), NBT) == tick) {
                polled.add(tick);
            }
        }
        assertEquals(2, polled.size(), polled::toString);
        // Over 20 ticks there are exactly two polls, 10 ticks apart.
        assertEquals(10, polled.get(1) - polled.get(0));
    }

    @Test
    void severalInvalidationsRebuildOnce() throws Exception {
        TestWorld world = new TestWorld(folder);
        StorageNetworkNode disk = disk(world.level, 1, redstone(null, 5));
        PatternNode patterns = new PatternNode(world.level, east(2));
        Network network = network(world.level, disk, patterns);
        IStorageCache<ItemStack> cache = network.getItemStorageCache();
        // A grid listener whose view is checked after the rebuild.
        ItemGridStorageCacheListener grid = new ItemGridStorageCacheListener(network);
        cache.addListener(grid);
        int[] rebuilds = {0};
        cache.addListener(new IStorageCacheListener<>() {
            @Override
            public void onAttached() {
            }

            @Override
            public void onInvalidated() {
                rebuilds[0]++;
            }
        });
        // Inserting into the disk directly bypasses the network, so the cache sees these 3 only
        // when it rebuilds.
        disk.getStorage().insert(redstone(null, 3), 3, Action.PERFORM);
        for (int times = 0; times < 3; times++) {
            cache.invalidate(InvalidateCause.DEVICE_CONFIGURATION_CHANGED);
            network.getCraftingManager().invalidate();
        }
        // Six invalidations in three rounds rebuild nothing yet; the rebuild is deferred to the
        // update.
        assertEquals(0, rebuilds[0]);
        network.update();
        assertEquals(1, rebuilds[0]);
        // The rebuilt view holds 5 + 3 = 8.
        assertEquals(8, grid.getView().get(0).m_41613_());
        assertEquals(1, patterns.reads);
        network.getCraftingManager().invalidate();
        network.getCraftingManager().invalidate();
        network.getCraftingManager().getPatterns();
        network.getCraftingManager().getPatterns();
        // Two invalidations followed by two reads cost one more pattern read, not two.
        assertEquals(2, patterns.reads);
        // Reading the craftables indexes the patterns first.
        network.getCraftingManager().invalidate();
        cache.getCraftablesList();
        assertEquals(3, patterns.reads);
    }

    @Test
    void anUnchangedDiskSavesItsCachedTag() {
        // The ForgeCaps data set on this saved tag must survive being stored on the disk.
        CompoundTag charged = new ItemStack(Items.f_42451_).save(new CompoundTag());
        CompoundTag caps = new CompoundTag();
        caps.m_128405_("charge", 5);
        charged.m_128365_("ForgeCaps", caps);
        ItemStorageDisk disk = new ItemStorageDisk(-1);
        disk.insert(ItemStack.m_41712_(charged), 2, Action.PERFORM);
        CompoundTag first = disk.writeToNbt();
        // Nothing changed, so the same tag object is returned and not rebuilt.
        assertSame(first, disk.writeToNbt());
        assertEquals(caps, first.m_128437_("Items", 10).m_128728_(0).m_128469_("Caps"));
        disk.insert(redstone("a", 1), 1, Action.PERFORM);
        CompoundTag second = disk.writeToNbt();
        assertEquals(2, second.m_128437_("Items", 10).size());
        // Exposing the raw stacks lets outside code change them, so the next write builds a new
        // tag.
        disk.getRawStacks();
        assertNotSame(second, disk.writeToNbt());
    }

    @Test
    void shiftCraftingTakesABatchIntoEscrowAndReturnsLeftovers() throws Exception {
        TestWorld world = new TestWorld(folder);
        ServerPlayer player = world.join("crafter");
        Network network = network(world.level, disk(world.level, 1, redstone("a", 40), redstone("b", 3)));
        // The recipe makes 4 x from 1 a and 1 b; the network holds 3 more b, so at most 4 crafts
        // can be made.
        Grid grid = new Grid(network, redstone("x", 4), redstone("a", 1), redstone("b", 1));
        new CraftingGridBehavior().onCraftedShift(grid, player);
        // 40 − 24 = 16 a were already out of the network before the first craft was made.
        assertEquals(24, grid.heldAtFirstCraft);
        // The unused escrow was returned: the network ends 4 a lower, at 36.
        assertEquals(36, count(network, "a"));
        assertEquals(0, count(network, "b"));
        // 4 crafts of 4 each put 16 x in the player's first slot.
        assertEquals(16, player.m_150109_().m_8020_(0).m_41613_());
        // The result is now empty (the matrix ran out of b): nothing is crafted or taken.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> new CraftingGridBehavior().onCraftedShift(grid, player));
        assertEquals(36, count(network, "a"));
        assertEquals(16, player.m_150109_().m_8020_(0).m_41613_());
    }

    @Test
    void theCraftingCalculationTimeoutIsCappedBelowTheServerValue() throws Exception {
        TestWorld world = new TestWorld(folder);
        ICraftingPattern slow = new ICraftingPattern() {
            @Override
            public List<ItemStack> getInputs() {
                try {
                    // Each input read takes 1100 ms, so the calculation runs long enough to hit
                    // the capped timeout.
                    Thread.sleep(1100);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return List.of(redstone("in", 1));
            }

            @Override
            public List<ItemStack> getOutputs() {
                return List.of(redstone("out", 1));
            }
        };
        Network network = network(world.level, new PatternNode(world.level, east(1), slow));
        assertEquals(CalculationResultType.TOO_COMPLEX, network.getCraftingManager().create(redstone("out", 1), 1).getType());
    }

    @Test
    void theHashIndexGivesTheSameAnswersAsThePlainList() {
        IStackList<ItemStack> list = API.instance().createItemStackList();
        ItemStorageDisk disk = new ItemStorageDisk(-1);
        // A reference count keyed by "" + variant, so the untagged case is stored under "null".
        Map<String, Integer> plain = new HashMap<>();
        // "Aa" and "BB" share a hash code, so their tags share a bucket.
        String[] variants = {null, "Aa", "BB", "c"};
        Random random = new Random(9);
        for (int step = 0; step < 400; step++) {
            String variant = variants[random.nextInt(variants.length)];
            int size = 1 + random.nextInt(5);
            if (random.nextBoolean()) {
                list.add(redstone(variant, 1), size);
                disk.insert(redstone(variant, 1), size, Action.PERFORM);
                plain.merge("" + variant, size, Integer::sum);
            } else {
                list.remove(redstone(variant, 1), size);
                disk.extract(redstone(variant, 1), size, NBT, Action.PERFORM);
                // A removal that takes everything held drops the key, as the list and disk drop an
                // emptied stack.
                plain.computeIfPresent("" + variant, (key, held) -> held > size ? held - size : null);
            }
        }
        // The copy must give the same answers as the list it was made from.
        IStackList<ItemStack> copy = list.copy();
        for (String variant : variants) {
            Integer held = plain.get("" + variant);
            for (IStackList<ItemStack> answering : List.of(list, copy)) {
                ItemStack found = answering.get(redstone(variant, 1), NBT);
                assertEquals(held, found == null ? null : found.m_41613_(), variant);
                // get and getEntry must hand back the very same stored stack.
                assertSame(found, held == null ? null : answering.getEntry(redstone(variant, 1), NBT).getStack());
            }
            // Simulating a large extract reports everything the disk holds of that variant.
            assertEquals(held == null ? 0 : held, disk.extract(redstone(variant, 1), 1000, NBT, Action.SIMULATE).m_41613_(), variant);
        }
        list.clear();
        assertNull(list.get(redstone("c", 1), NBT));
    }

    @Test
    void theIndexPinsOverflowsAndStaysInStepWithTheStoredStacks() {
        IStackList<ItemStack> list = API.instance().createItemStackList();
        list.add(redstone(null, 1), Integer.MAX_VALUE - 50);
        // The change reported is the full 100, though the count stops at Integer.MAX_VALUE.
        assertEquals(100, list.add(redstone(null, 1), 100).getChange());
        assertEquals(Integer.MAX_VALUE, list.get(redstone(null, 1), NBT).m_41613_());
        // An empty tag is no tag: it shares the untagged bucket.
        ItemStack emptyTag = redstone(null, 2);
        emptyTag.m_41751_(new CompoundTag());
        IStackList<ItemStack> merged = API.instance().createItemStackList();
        merged.add(emptyTag);
        merged.add(redstone(null, 3));
        assertEquals(1, merged.getStacks().size());

        ItemStorageDisk full = new ItemStorageDisk(-1);
        full.insert(redstone(null, 1), Integer.MAX_VALUE - 30, Action.PERFORM);
        // Only 30 fit below Integer.MAX_VALUE, so 70 of the 100 come back as the remainder.
        assertEquals(70, full.insert(redstone(null, 1), 100, Action.PERFORM).m_41613_());
        assertEquals(Integer.MAX_VALUE, full.getStored());

        ItemStorageDisk disk = new ItemStorageDisk(-1);
        // A stack put in through the raw map is found by the next insert.
        disk.getRawStacks().put(Items.f_42451_, redstone("b", 4));
        disk.insert(redstone("b", 1), 1, Action.PERFORM);
        // A stack Refined Storage's own extract removes (flags beyond its own) leaves the index too.
        disk.insert(redstone("c", 5), 5, Action.PERFORM);
        disk.extract(redstone("c", 1), 5, NBT | 4, Action.PERFORM);
        disk.insert(redstone("c", 1), 3, Action.PERFORM);
        // b merged to 4 + 1 = 5, and c's first stack is gone, so 3 is a new stack.
        assertEquals(List.of(5, 3), disk.getStacks().stream().map(ItemStack::m_41613_).toList());

        // The index groups stacks by item and tag.
        StackHashIndex<ItemStack> index = new StackHashIndex<>(ItemStack::m_41720_, ItemStack::m_41783_);
        ItemStack one = redstone("a", 1);
        ItemStack same = redstone("a", 1);
        index.add(one);
        index.add(same);
        index.add(redstone("b", 1));
        // Of two stacks with equal tags, removing one leaves only the other as a candidate. The b
        // stack has a different tag, so it never appears.
        index.remove(one);
        assertEquals(List.of(same), index.candidates(Items.f_42451_, same.m_41783_()));
        index.remove(same);
        assertEquals(List.of(), index.candidates(Items.f_42451_, same.m_41783_()));
    }

    private static BlockPos east(int blocks) {
        return CONTROLLER.m_142082_(blocks, 0, 0);
    }

    private static <N extends NetworkNode> N place(Level level, N node) {
        // Wrapping the node in a block entity at its own position lets the controller's graph scan
        // find it.
        level.m_151523_(new NetworkNodeBlockEntity<>(RSBlockEntities.CONTROLLER, node.getPos(), Blocks.f_50016_.m_49966_(), node));
        return node;
    }

    /** The controller's network with the nodes placed, started by its first update. */
    private static Network network(ServerLevel level, NetworkNode... nodes) {
        for (NetworkNode node : nodes) {
            place(level, node);
        }
        Network network = new Network(level, CONTROLLER);
        network.update();
        return network;
    }

    private static StorageNetworkNode disk(Level level, int east, ItemStack... stacks) {
        StorageNetworkNode node = new StorageNetworkNode(level, east(east), -1);
        for (ItemStack stack : stacks) {
            // Each stack is inserted at its own count.
            node.getStorage().insert(stack, stack.m_41613_(), Action.PERFORM);
        }
        return node;
    }

    private static ItemStack redstone(String variant, int count) {
        ItemStack stack = new ItemStack(Items.f_42451_, count);
        if (variant != null) {
            // An untagged stack is kept for the null variant, which matches every variant when
            // flags are 0.
            stack.m_41784_().m_128359_("v", variant);
        }
        return stack;
    }

    private static int count(INetwork network, String variant) {
        // Counts with tag comparison, so only the given variant is counted.
        return network.getItemStorageCache().getList().getCount(redstone(variant, 1), NBT);
    }

    /**
     * Serves the given patterns, counting each getPatterns call in reads so tests can see how
     * often the crafting manager indexes them.
     */
    private static final class PatternNode extends NetworkNode implements ICraftingPatternContainer {
        private final List<ICraftingPattern> patterns;
        int reads;

        PatternNode(Level level, BlockPos pos, ICraftingPattern... patterns) {
            super(level, pos);
            this.patterns = List.of(patterns);
        }

        @Override
        public int getEnergyUsage() {
            return 0;
        }

        @Override
        public List<ICraftingPattern> getPatterns() {
            reads++;
            return patterns;
        }

        @Override
        public Component getName() {
            return new TextComponent("patterns");
        }
    }

    /** A crafting grid whose recipe wants every ingredient slot filled. */
    private static final class Grid implements INetworkAwareGrid {
        private final INetwork network;
        private final ItemStack output;
        private final int ingredients;
        /**
         * A 3x3 matrix; only the first slots, one per ingredient, are used.
         */
        private final CraftingContainer matrix = new CraftingContainer(null, 3, 3);
        private final SimpleContainer result = new SimpleContainer(1);
        /**
         * Stays at -1 until the first craft records the network's a count.
         */
        int heldAtFirstCraft = -1;

        Grid(INetwork network, ItemStack output, ItemStack... ingredients) {
            this.network = network;
            this.output = output;
            this.ingredients = ingredients.length;
            for (int slot = 0; slot < ingredients.length; slot++) {
                matrix.m_6836_(slot, ingredients[slot]);
            }
            result.m_6836_(0, output.m_41777_());
        }

        @Override
        public INetwork getNetwork() {
            return network;
        }

        @Override
        public boolean isGridActive() {
            return true;
        }

        @Override
        public CraftingContainer getCraftingMatrix() {
            return matrix;
        }

        @Override
        public Container getCraftingResult() {
            return result;
        }

        @Override
        public void onCrafted(Player player, IStackList<ItemStack> availableItems, IStackList<ItemStack> usedItems) {
            if (heldAtFirstCraft < 0) {
                // This records how much a the network held right before the first craft, after any
                // escrow was taken out.
                heldAtFirstCraft = count(network, "a");
            }
            new CraftingGridBehavior().onCrafted(this, availableItems, usedItems);
            boolean filled = true;
            for (int slot = 0; slot < ingredients; slot++) {
                filled &= !matrix.m_8020_(slot).m_41619_();
            }
            // The result is refilled only while every ingredient slot is still filled. Otherwise
            // it is emptied, which is what ends the shift-craft loop.
            result.m_6836_(0, filled ? output.m_41777_() : ItemStack.f_41583_);
        }
    }
}
