/*
 * Checks how AltarConduitBlockEntity.openSources turns link cards into usable storages. Every
 * supported storage kind counts, extracts and inserts alike, each unusable card gets its own
 * status, two cards on one block count it once, the stash joins only when enabled, and tagged
 * items are left alone. Each test gets a fresh TestWorld in a temporary folder, an owner named
 * after the test and a conduit at the origin. Cards are linked by the owner's right-click, then
 * open puts them into the conduit's slots in argument order before opening.
 */
package selnenor.vaultintegrations.altar.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static selnenor.vaultintegrations.altar.storage.LinkStatus.*;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.LongSupplier;
import java.util.stream.IntStream;

import appeng.api.config.Actionable;
import appeng.api.config.SecurityPermissions;
import appeng.api.stacks.AEItemKey;
import appeng.blockentity.grid.AENetworkBlockEntity;
import appeng.me.Grid;
import appeng.me.GridNode;
import appeng.me.storage.NetworkStorage;
import com.jaquadro.minecraft.storagedrawers.api.capabilities.IItemRepository;
import com.jaquadro.minecraft.storagedrawers.block.tile.TileEntityDrawers;
import com.jaquadro.minecraft.storagedrawers.capabilities.CapabilityItemRepository;
import com.lothrazar.storagenetwork.block.main.NetworkModule;
import com.lothrazar.storagenetwork.block.main.TileMain;
import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.security.Permission;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.network.node.storage.StorageNetworkNode;
import com.refinedmods.refinedstorage.apiimpl.network.security.SecurityManager;
import com.refinedmods.refinedstorage.blockentity.ControllerBlockEntity;
import com.refinedmods.refinedstorage.blockentity.NetworkNodeBlockEntity;
import mekanism.api.security.SecurityMode;
import mekanism.common.content.qio.QIOFrequency;
import mekanism.common.tile.qio.TileEntityQIOComponent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vault.block.entity.VaultStorageChestTileEntity;
import selnenor.vault.stash.StashCatalogue;
import selnenor.vault.stash.StashForm;
import selnenor.vault.stash.VaultStash;
import selnenor.vaultintegrations.TestWorld;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity.Sources;
import selnenor.vaultintegrations.init.VIBlocks;
import selnenor.vaultintegrations.init.VIItems;

class StorageSourcesTest {
    static final Item REDSTONE = Items.f_42451_;
    static final BlockState STONE = Blocks.f_50069_.m_49966_();
    /**
     * A random id that is never the owner's, used to own or secure storages the owner must not
     * reach.
     */
    static final UUID SOMEONE_ELSE = UUID.randomUUID();
    TestWorld world;
    ServerLevel level;
    ServerPlayer owner;
    AltarConduitBlockEntity conduit;
    /**
     * Counter behind pos(), so each placement within a test gets a new position.
     */
    int next;

    @BeforeEach
    void setUp(@TempDir Path folder, TestInfo test) throws Exception {
        world = new TestWorld(folder);
        level = world.level;
        owner = world.join(test.getDisplayName());
        owner.m_20260_(true);
        // The conduit block is set at the origin and its block entity is read back from that same
        // position.
        level.m_46597_(BlockPos.f_121853_, VIBlocks.ALTAR_CONDUIT_BLOCK.get().m_49966_());
        conduit = (AltarConduitBlockEntity) level.m_7702_(BlockPos.f_121853_);
    }

    /** Places the block entity and links a fresh card to it by a sneaking right-click. */
    ItemStack link(BlockEntity storage) {
        ((ServerLevel) owner.f_19853_).m_151523_(storage);
        return linkedCard(storage.m_58899_());
    }

    ItemStack linkedCard(BlockPos pos) {
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(VIItems.LINK_CARD.get()));
        world.use(owner, pos);
        // The click changes the held card, so the stack read back from the main hand is the linked
        // card handed to the test.
        return owner.m_21205_();
    }

    BlockPos pos() {
        // Positions run 3, 6, 9 and so on along x at height 64, three blocks apart, so two
        // storages never share a block.
        return new BlockPos(++next * 3, 64, 0);
    }

    Sources open(ItemStack... cards) {
        // Every slot is written, the ones past the given cards with the empty stack, so cards from
        // an earlier open never linger; linkStatuses follow this slot order.
        for (int slot = 0; slot < AltarConduitBlockEntity.LINK_SLOTS; slot++) {
            conduit.getLinkCards().m_6836_(slot, slot < cards.length ? cards[slot] : ItemStack.f_41583_);
        }
        return conduit.openSources(level, owner);
    }

    static long held(IItemHandler handler) {
        // Totals the counts of all slots as a long: a chest given 64 and then 36 redstone has 64
        // in one slot and 36 in the next, giving 100.
        return IntStream.range(0, handler.getSlots()).mapToLong(slot -> handler.getStackInSlot(slot).m_41613_()).sum();
    }

    ChestBlockEntity chest(BlockPos pos, ItemStack... stacks) {
        ChestBlockEntity chest = new ChestBlockEntity(pos, Blocks.f_50087_.m_49966_());
        Arrays.stream(stacks).forEach(stack -> ItemHandlerHelper.insertItem(chest.items, stack, false));
        return chest;
    }

    INetwork runningNetwork(BlockPos controllerPos) {
        ControllerBlockEntity controller = new ControllerBlockEntity(controllerPos, STONE);
        level.m_151523_(controller);
        // The network is updated once so it runs; a controller left without this update is what
        // the OFFLINE case uses.
        controller.getNetwork().update();
        return controller.getNetwork();
    }

    @Test
    void eachSourceKindOpensReadyCountsExtractsAndInserts() {
        // Each entry places one kind of storage at a fresh position holding 100 redstone and
        // returns a reading of that amount taken from the storage's own backend, so the checks
        // below do not rest on AltarStorage alone; LinkedHashMap keeps the kinds in the order
        // written.
        Map<String, Function<BlockPos, LongSupplier>> kinds = new LinkedHashMap<>();
        kinds.put("Refined Storage node", pos -> {
            StorageNetworkNode node = new StorageNetworkNode(level, pos, 1000);
            level.m_151523_(new NetworkNodeBlockEntity<>(null, pos, STONE, node));
            // The redstone goes in through a running network built at pos.m_7494_(), and the
            // supplier reads it back from the node's 1000-item storage.
            runningNetwork(pos.m_7494_()).insertItem(new ItemStack(REDSTONE), 100, Action.PERFORM);
            return () -> node.getStorage().getStored();
        });
        kinds.put("AE2 grid", pos -> {
            Grid grid = new Grid(new NetworkStorage(1000), 1000);
            AENetworkBlockEntity host = new AENetworkBlockEntity(null, pos, STONE);
            host.setGridNode(new GridNode(grid, true));
            grid.getStorageService().getInventory().insert(AEItemKey.of(REDSTONE), 100, Actionable.MODULATE, null);
            level.m_151523_(host);
            return () -> grid.getStorageService().getCachedInventory().get(AEItemKey.of(REDSTONE));
        });
        kinds.put("QIO", pos -> {
            QIOFrequency frequency = new QIOFrequency(1000);
            TileEntityQIOComponent component = new TileEntityQIOComponent(null, pos, STONE);
            component.setFrequency(frequency);
            frequency.massInsert(new ItemStack(REDSTONE), 100, mekanism.api.Action.EXECUTE);
            level.m_151523_(component);
            return () -> frequency.getStored(new ItemStack(REDSTONE));
        });
        kinds.put("Storage Drawers", pos -> {
            TileEntityDrawers drawers = new TileEntityDrawers(null, pos, STONE, 2, 1000);
            IItemRepository repository = drawers.getCapability(CapabilityItemRepository.ITEM_REPOSITORY_CAPABILITY, null).orElse(null);
            repository.insertItem(new ItemStack(REDSTONE, 100), false);
            level.m_151523_(drawers);
            return () -> repository.getAllItems().stream().mapToLong(record -> record.count).sum();
        });
        kinds.put("SSN master", pos -> {
            TileMain main = new TileMain(null, pos, STONE);
            ItemStackHandler handler = new ItemStackHandler(4);
            ItemHandlerHelper.insertItemStacked(handler, new ItemStack(REDSTONE, 100), false);
            main.nw = new NetworkModule();
            main.nw.addStorage(handler);
            level.m_151523_(main);
            return () -> held(handler);
        });
        kinds.put("item handler", pos -> {
            ChestBlockEntity chest = chest(pos, new ItemStack(REDSTONE, 64), new ItemStack(REDSTONE, 36));
            level.m_151523_(chest);
            return () -> held(chest.items);
        });
        // The stash needs no card: the form is registered, 100 redstone go into the owner's stash,
        // and the conduit's stash switch is turned on.
        kinds.put("stash", pos -> {
            StashForm form = StashCatalogue.get().register(REDSTONE, false);
            VaultStash.insert(VaultStash.of(owner), new ItemStack(REDSTONE, 100), false);
            conduit.setStashEnabled(true);
            return () -> VaultStash.available(VaultStash.of(owner), form);
        });

        kinds.forEach((kind, place) -> {
            BlockPos pos = pos();
            LongSupplier held = place.apply(pos);
            // The stash is opened with no cards, so storages() then holds only the stash and index
            // 0 is the kind under test either way.
            Sources sources = kind.equals("stash") ? open() : open(linkedCard(pos));

            assertEquals(READY, kind.equals("stash") ? sources.stashStatus() : sources.linkStatuses().get(0), kind);
            AltarStorage storage = sources.storages().get(0);
            // Worked through: 100 counted, and extracting 70 leaves 30; inserting 5 with true
            // leaves nothing over while the backend still holds 30, so true only simulates; with
            // false it holds 35, and countOf agrees.
            assertEquals(100, storage.countOf(REDSTONE), kind);
            assertEquals(70, storage.extract(REDSTONE, 70), kind);
            assertEquals(30, held.getAsLong(), kind);
            assertEquals(0, storage.leftoverAfterInsert(new ItemStack(REDSTONE, 5), true), kind);
            assertEquals(30, held.getAsLong(), kind);
            assertEquals(0, storage.leftoverAfterInsert(new ItemStack(REDSTONE, 5), false), kind);
            assertEquals(35, held.getAsLong(), kind);
            assertEquals(35, storage.countOf(REDSTONE), kind);
        });
    }

    @Test
    void openSourcesReportsWhyASlotCannotBeUsed() {
        // The owner is moved into a created vault level while linking, so this card records that
        // dimension; the owner is then put back in the main level.
        owner.f_19853_ = world.server.createLevel(ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("the_vault", "vault")));
        ItemStack otherDimension = link(chest(pos()));
        owner.f_19853_ = level;
        BlockPos unloaded = new BlockPos(100, 64, 100);
        ItemStack notLoaded = link(chest(unloaded));
        // The chunk is marked unloaded only after linking, so the card itself was linked normally.
        level.setChunkLoaded(unloaded, false);
        BlockPos removed = pos();
        ItemStack gone = link(chest(removed));
        // The block entity at this position is taken away after linking, leaving the card pointing
        // at no storage.
        level.m_46747_(removed);

        // Slot by slot: nothing, an unlinked card, then the three cards above; as none is usable
        // the storages list is empty, and with the stash off its status is EMPTY_SLOT.
        Sources sources = open(ItemStack.f_41583_, new ItemStack(VIItems.LINK_CARD.get()), otherDimension, notLoaded, gone);
        assertEquals(List.of(EMPTY_SLOT, BLANK_CARD, OTHER_DIMENSION, NOT_LOADED, NOT_A_STORAGE), sources.linkStatuses());
        assertEquals(List.of(), sources.storages());
        assertEquals(EMPTY_SLOT, sources.stashStatus());

        // Four blocks that exist but cannot serve: a QIO component with no frequency, an AE2 node
        // built with false, and below a controller whose network was never updated and a master
        // with no network module.
        TileEntityQIOComponent noFrequency = new TileEntityQIOComponent(null, pos(), STONE);
        AENetworkBlockEntity inactive = new AENetworkBlockEntity(null, pos(), STONE);
        inactive.setGridNode(new GridNode(new Grid(new NetworkStorage(10), 10), false));
        // Only the first four slots hold cards, so the statuses of the rest are cut off.
        assertEquals(List.of(OFFLINE, OFFLINE, OFFLINE, OFFLINE), open(link(new ControllerBlockEntity(pos(), STONE)), link(inactive),
                link(noFrequency), link(new TileMain(null, pos(), STONE))).linkStatuses().subList(0, 4));

        // Ownership passes to someone else only after the card is linked, so linking succeeds and
        // only opening is refused.
        VaultStorageChestTileEntity othersChest = new VaultStorageChestTileEntity(pos(), STONE);
        ItemStack chestCard = link(othersChest);
        othersChest.setOwner(SOMEONE_ELSE);
        BlockPos rsPos = pos();
        // The security card set next goes to the other player only, so the owner has no card on
        // this network.
        INetwork secured = runningNetwork(rsPos);
        ((SecurityManager) secured.getSecurityManager()).setCard(SOMEONE_ELSE, Set.of(Permission.EXTRACT));
        Grid grid = new Grid(new NetworkStorage(10), 10);
        grid.getSecurityService().setPermissions(SOMEONE_ELSE, Set.of(SecurityPermissions.EXTRACT));
        AENetworkBlockEntity securedGrid = new AENetworkBlockEntity(null, pos(), STONE);
        securedGrid.setGridNode(new GridNode(grid, true));
        TileEntityQIOComponent privateQio = new TileEntityQIOComponent(null, pos(), STONE);
        privateQio.setFrequency(new QIOFrequency(10));
        privateQio.setSecurity(SOMEONE_ELSE, SecurityMode.PRIVATE);
        TileEntityDrawers ownedDrawers = new TileEntityDrawers(null, pos(), STONE, 1, 10);
        ownedDrawers.setOwner(SOMEONE_ELSE);
        assertEquals(List.of(NO_ACCESS, NO_ACCESS, NO_ACCESS, NO_ACCESS, NO_ACCESS), open(chestCard, linkedCard(rsPos),
                link(securedGrid), link(privateQio), link(ownedDrawers)).linkStatuses());

        ((SecurityManager) secured.getSecurityManager()).setCard(owner.m_142081_(), Set.of(Permission.EXTRACT));
        grid.getSecurityService().setPermissions(owner.m_142081_(), Set.of(SecurityPermissions.EXTRACT));
        // With the owner now granted extraction alone on both networks, they open READY, but
        // inserting 3 redstone returns all 3 as leftover because insertion was never granted.
        Sources extractOnly = open(linkedCard(rsPos), linkedCard(securedGrid.m_58899_()));
        assertEquals(List.of(READY, READY), extractOnly.linkStatuses().subList(0, 2));
        for (AltarStorage storage : extractOnly.storages()) {
            assertEquals(3, storage.leftoverAfterInsert(new ItemStack(REDSTONE, 3), false));
        }
    }

    @Test
    void twoCardsOnOneBlockCountItOnceAndTheStashComesAfterThemOnlyWhenEnabled() {
        // Both cards below point at this same chest holding 10 redstone.
        ChestBlockEntity chest = chest(pos(), new ItemStack(REDSTONE, 10));
        ItemStack first = link(chest);
        StashCatalogue.get().register(REDSTONE, false);
        VaultStash.insert(VaultStash.of(owner), new ItemStack(REDSTONE, 7), false);

        Sources cardsOnly = open(first, linkedCard(chest.m_58899_()));
        assertEquals(List.of(READY, READY), cardsOnly.linkStatuses().subList(0, 2));
        // Both slots are READY, yet the chest appears once among the storages, counted as 10 and
        // not 20.
        assertEquals(List.of(10L), cardsOnly.storages().stream().map(storage -> storage.countOf(REDSTONE)).toList());

        conduit.setStashEnabled(true);
        Sources withStash = open(first, linkedCard(chest.m_58899_()));
        assertEquals(READY, withStash.stashStatus());
        // The stash's 7 comes after the chest's 10, and it is a StashStorage.
        assertEquals(List.of(10L, 7L), withStash.storages().stream().map(storage -> storage.countOf(REDSTONE)).toList());
        assertInstanceOf(StashStorage.class, withStash.storages().get(1));
    }

    @Test
    void onlyPlainItemsAreCountedAndExtracted() {
        // This stack carries a Name tag, so it differs from plain redstone; both storages get 5
        // tagged and then 10 plain redstone, the tagged stack going in first.
        ItemStack named = new ItemStack(REDSTONE, 5);
        named.m_41784_().m_128359_("Name", "keep");
        ChestBlockEntity chest = chest(pos(), named.m_41777_(), new ItemStack(REDSTONE, 10));
        TileMain main = new TileMain(null, pos(), STONE);
        main.nw = new NetworkModule();
        main.nw.addStorage(chest(pos(), named.m_41777_(), new ItemStack(REDSTONE, 10)).items);

        // For both the chest and the master, only the 10 plain redstone count, and asking for 20
        // extracts those 10 and none of the tagged 5.
        for (AltarStorage storage : open(link(chest), link(main)).storages()) {
            assertEquals(10, storage.countOf(REDSTONE));
            assertEquals(10, storage.extract(REDSTONE, 20));
            assertEquals(0, storage.countOf(REDSTONE));
        }
        // The tagged stack stays in slot 0 with its tag intact and is all the chest still holds;
        // the master's storage is likewise left with only that stack.
        assertEquals(named.m_41783_(), chest.items.getStackInSlot(0).m_41783_());
        assertEquals(5, held(chest.items));
        assertEquals(List.of("5 redstone"), main.nw.getStacks().stream().map(ItemStack::toString).toList());
    }
}
