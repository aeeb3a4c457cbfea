/*
 * Ties a conduit block to the vault altar found by getAltar and feeds that altar from storages
 * named by up to five link cards, plus an optional stash. The static tick sends server levels to
 * serverTick, which first breaks a moved or ownerless conduit, then settles leftovers of a legacy
 * controller once the owner is online, then runs deliver on a throttled schedule. deliver and
 * viewFor both build their stock from openSources and rulesOf, so the menu counts come from the
 * same sources a delivery draws from. Card slots, flags, owner, placement and pending legacy parts
 * persist through the save and load pair.
 */
package selnenor.vaultintegrations.block.entity;

import selnenor.vault.altar.AltarDemand;
import selnenor.vault.altar.AltarInfusionRecipe;
import selnenor.vault.altar.AltarItemRules;
import selnenor.vault.altar.RequiredItems;
import selnenor.vault.block.entity.VaultAltarTileEntity;
import selnenor.vault.world.data.PlayerVaultAltarData;
import selnenor.vaultintegrations.altar.AltarDelivery;
import selnenor.vaultintegrations.altar.AltarStock;
import selnenor.vaultintegrations.altar.ConduitView;
import selnenor.vaultintegrations.altar.LegacyConduitParts;
import selnenor.vaultintegrations.altar.storage.AltarLink;
import selnenor.vaultintegrations.altar.storage.AltarStorage;
import selnenor.vaultintegrations.altar.storage.LinkStatus;
import selnenor.vaultintegrations.altar.storage.StashStorage;
import selnenor.vaultintegrations.altar.storage.StorageOpening;
import selnenor.vaultintegrations.block.entity.base.BaseBlockEntity;
import selnenor.vaultintegrations.client.AltarConduitClient;
import selnenor.vaultintegrations.container.AltarConduitContainer;
import selnenor.vaultintegrations.init.VIBlocks;
import selnenor.vaultintegrations.init.VIConfigs;
import selnenor.vaultintegrations.init.VIItems;
import selnenor.vaultintegrations.item.LinkCardItem;
import selnenor.vaultintegrations.network.ConduitDeliveryMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AltarConduitBlockEntity extends BaseBlockEntity implements MenuProvider {

    /**
     * Result of openSources: the storages to draw from, one status per card slot in slot order,
     * and the stash status, which stays EMPTY_SLOT while the stash is off.
     */
    public record Sources(List<AltarStorage> storages, List<LinkStatus> linkStatuses,
                          LinkStatus stashStatus) {}

    /**
     * Fixed slot count. openSources, placeLegacyLinkCard, dropContents, cardList and load all loop
     * exactly this many slots, so the container size and the saved list must agree with it.
     */
    public static final int LINK_SLOTS = 5;
    /** Ticks an ownerless conduit survives before it breaks. */
    private static final long UNOWNED_TICKS_BEFORE_BREAK = 5;
    /** Extra room around the block for the render bounding box. */
    private static final double RENDER_ROOM_BLOCKS = 3;

    /**
     * Tag keys shared by save and load. On load a missing owner key means no owner, and a missing
     * position key means the current position is adopted.
     */
    private static final String OWNER_KEY = "owner";
    private static final String PLACED_POS_KEY = "placedPos";
    private static final String LINK_CARDS_KEY = "LinkCards";
    private static final String STASH_KEY = "StashEnabled";
    private static final String REQUIRES_REDSTONE_KEY = "RequiresRedstone";

    /**
     * Owner whose online player is needed for delivery and legacy settling, and whose rule book
     * filters items. While null, breakIfMovedOrUnowned removes the conduit after a few ticks.
     */
    @Nullable
    private UUID owner;
    /** Where the conduit was first placed; anywhere else it breaks. */
    @Nullable
    private BlockPos placedPos;

    /**
     * The override forwards the container's m_6596_ call to the block entity's own m_6596_, so
     * changing a card is handled like a flag change in setStashEnabled or setRequiresRedstone.
     */
    private final SimpleContainer linkCards = new SimpleContainer(LINK_SLOTS) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            AltarConduitBlockEntity.this.m_6596_();
        }
    };

    /**
     * When set, openSources appends the owner's stash after all card storages, so card storages
     * always come first in the list.
     */
    private boolean stashEnabled;
    /** When on, delivery only runs while the conduit has a redstone signal. */
    private boolean requiresRedstone;
    /** Toggled by a Refined Storage wrench. */
    private boolean debugMode;

    /** Game time of the next delivery check. */
    private long nextCheckTick;
    /** Ticks since load, used to break an ownerless conduit. */
    private long ticksExisted;

    /** Leftovers from a legacy controller, settled once the owner is online. */
    private final List<ItemStack> legacyItemsToHandBack = new ArrayList<>();
    /**
     * Items from a legacy controller's blacklist. settleLegacyParts copies them into the owner's
     * rules only when that blacklist is empty, and clears this list either way.
     */
    private final List<Item> legacyBlacklist = new ArrayList<>();
    /** Position of a legacy controller still to be turned into a link card. */
    @Nullable
    private BlockPos legacyControllerPos;

    /** What the last delivery carried, for the client animation. */
    private List<ItemStack> deliveryIcons = List.of();
    /**
     * Game time handed to startDeliveryAnimation, against which progress over deliveryTicks is
     * measured.
     */
    private long deliveryStartTick;
    private long deliveredItems;
    /** How long the delivery animation takes - echoed from the server. */
    private int deliveryTicks = 1;

    public AltarConduitBlockEntity(BlockPos pos, BlockState blockState) {
        super(VIBlocks.ALTAR_CONDUIT_BLOCK_ENTITY.get(), pos, blockState);
    }

    /**
     * Only the block entity at m_7495_ of this position counts. The result is empty when there is
     * no level or that block entity is not a VaultAltarTileEntity, and deliver, viewFor and
     * altarStatusOf all treat empty as no altar.
     */
    public Optional<VaultAltarTileEntity> getAltar() {
        if (this.f_58857_ == null) {
            return Optional.empty();
        }

        return this.f_58857_.m_7702_(this.m_58899_().m_7495_()) instanceof VaultAltarTileEntity altar
            ? Optional.of(altar)
            : Optional.empty();
    }

    @Nullable
    public UUID getOwner() {
        return this.owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    @Nullable
    public BlockPos getPlacedPos() {
        return this.placedPos;
    }

    /**
     * Once set, any tick at another position breaks the conduit. load fills it from the current
     * position when the tag lacks it.
     */
    public void setPlacedPos(BlockPos placedPos) {
        this.placedPos = placedPos;
    }

    public boolean inDebugMode() {
        return this.debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public SimpleContainer getLinkCards() {
        return this.linkCards;
    }

    public boolean isStashEnabled() {
        return this.stashEnabled;
    }

    /**
     * Calls m_6596_ after the change, the same call the card container forwards.
     */
    public void setStashEnabled(boolean stashEnabled) {
        this.stashEnabled = stashEnabled;
        this.m_6596_();
    }

    public boolean requiresRedstone() {
        return this.requiresRedstone;
    }

    public void setRequiresRedstone(boolean requiresRedstone) {
        this.requiresRedstone = requiresRedstone;
        this.m_6596_();
    }

    /** Whether the conduit's own block receives a redstone signal. */
    public boolean isPowered() {
        // False without a level, so a conduit in redstone mode never delivers before its level is
        // set.
        return this.f_58857_ != null && this.f_58857_.m_46753_(this.m_58899_());
    }

    public void linkLegacyController(BlockPos controllerPos) {
        this.legacyControllerPos = controllerPos;
    }

    public List<ItemStack> getDeliveryIcons() {
        return this.deliveryIcons;
    }

    public long getDeliveryStartTick() {
        return this.deliveryStartTick;
    }

    public long getDeliveredItems() {
        return this.deliveredItems;
    }

    /** @return how long the animation takes, or 1 if none has been echoed yet. */
    public int getDeliveryTicks() {
        return this.deliveryTicks;
    }

    /**
     * The icons are copied into an unmodifiable list, and deliveryTicks is clamped to at least 1,
     * e.g. an echoed 0 becomes 1, so the animation length is never zero.
     */
    public void startDeliveryAnimation(List<ItemStack> icons, long deliveredItems,
                                       int deliveryTicks, long gameTime) {
        this.deliveryIcons = List.copyOf(icons);
        this.deliveredItems = deliveredItems;
        this.deliveryTicks = Math.max(1, deliveryTicks);
        this.deliveryStartTick = gameTime;
    }

    /**
     * Always false while the conduit has no owner, even for a player whose UUID would be
     * null-equal.
     */
    public boolean isOwner(Player player) {
        return this.owner != null && this.owner.equals(player.m_142081_());
    }

    /**
     * Server levels run the delivery logic; every other level only animates through
     * AltarConduitClient.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, AltarConduitBlockEntity conduit) {
        if (level instanceof ServerLevel serverLevel) {
            conduit.serverTick(serverLevel, pos);
        } else {
            AltarConduitClient.tick(level, pos, conduit);
        }
    }

    private void serverTick(ServerLevel level, BlockPos pos) {
        // Checked on every tick before anything else; once the block is broken nothing more runs
        // this tick.
        if (this.breakIfMovedOrUnowned(level, pos)) {
            return;
        }

        var owner = this.onlineOwner(level);

        // Legacy parts wait for an online owner because leftovers go to that player's inventory.
        if (owner != null) {
            this.settleLegacyParts(level, owner);
        }

        var now = level.m_46467_();

        // Throttle: the checks below run only once nextCheckTick is reached.
        if (now < this.nextCheckTick) {
            return;
        }

        // Scheduled before delivering, so a run that delivers nothing still waits one full
        // interval.
        var checkInterval = VIConfigs.ALTAR_CONDUIT.getCheckIntervalTicks();
        this.nextCheckTick = now + checkInterval;

        // After a delivery, wait at least as long as the delivery takes before checking again.
        if (this.deliver(level)) {
            // With interval 20 and delivery 40 at time 100, the next check is at 140. With
            // delivery 10 it stays at 120.
            this.nextCheckTick = now + Math.max(checkInterval, VIConfigs.ALTAR_CONDUIT.getDeliveryTicks());
        }
    }

    /**
     * Breaks the conduit if it is not where it was first placed (breaking the original too),
     * or if it has had no owner for too long.
     */
    private boolean breakIfMovedOrUnowned(Level level, BlockPos pos) {
        // A conduit whose position differs from placedPos is removed, and the block at placedPos
        // is removed too if it still holds a conduit. Returning true stops serverTick.
        if (this.placedPos != null && !pos.equals(this.placedPos)) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);

            if (level.m_7702_(this.placedPos) instanceof AltarConduitBlockEntity) {
                level.m_7731_(this.placedPos, Blocks.f_50016_.m_49966_(), 3);
            }

            return true;
        }

        // ticksExisted starts at zero on each load because it is not saved. With the limit of 5,
        // an ownerless conduit is removed on its sixth server tick.
        this.ticksExisted++;

        if (this.owner == null && this.ticksExisted > UNOWNED_TICKS_BEFORE_BREAK) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            return true;
        }

        return false;
    }

    /** @return whether anything was delivered this run. */
    private boolean deliver(ServerLevel level) {
        var altar = this.getAltar();

        // Only an ACCEPTING altar takes items; no altar or any other state ends the run as not
        // delivered.
        if (altar.isEmpty() || altar.get().getAltarState() != VaultAltarTileEntity.AltarState.ACCEPTING) {
            return false;
        }

        // Redstone mode: no signal, no delivery.
        if (this.requiresRedstone && !this.isPowered()) {
            return false;
        }

        // An offline owner blocks delivery, since sources open against that player and leftovers
        // go to them.
        var owner = this.onlineOwner(level);

        if (owner == null) {
            return false;
        }

        // Sources are reopened on every run, so card or stash changes since the last check apply
        // at once.
        var sources = this.openSources(level, owner);
        var stock = new AltarStock(sources.storages(), this.rulesOf(level));

        // Anything the delivery spills is passed to handBack for the owner.
        var delivered = AltarDelivery.deliver(altar.get(), stock, stack -> this.handBack(owner, stack));

        if (delivered.isEmpty()) {
            return false;
        }

        var deliveryTicks = VIConfigs.ALTAR_CONDUIT.getDeliveryTicks();
        // The same tick count goes to rollCountsOver and to the clients' message, so the altar's
        // counts and the animation share one length.
        altar.get().rollCountsOver(deliveryTicks);

        ConduitDeliveryMessage.sendAround(level, this.m_58899_(), delivered, deliveryTicks);
        return true;
    }

    /** Every source a delivery or a display draws from. */
    public Sources openSources(ServerLevel level, ServerPlayer owner) {
        List<AltarStorage> storages = new ArrayList<>();
        List<LinkStatus> statuses = new ArrayList<>();
        // Only the first card linking a given block adds its storage.
        Set<Map.Entry<ResourceKey<Level>, BlockPos>> opened = new HashSet<>();

        // Every slot adds a status, empty slots included, so statuses.get(i) always describes slot
        // i.
        for (int slot = 0; slot < LINK_SLOTS; slot++) {
            var card = this.linkCards.m_8020_(slot);
            var opening = this.openSlot(level, owner, card);

            statuses.add(opening.status());
            // opened.add is false for a repeated dimension and position, so with two cards linking
            // one block only the first slot's storage is used and its items are not counted twice.
            // A card with no link yields false.
            var firstCardForThatBlock = LinkCardItem.linkOf(card).map(link -> opened.add(Map.entry(link.dimension(), link.pos()))).orElse(false);

            if (opening.storage() != null && firstCardForThatBlock) {
                storages.add(opening.storage());
            }
        }

        var stashStatus = LinkStatus.EMPTY_SLOT;

        // The stash opens against the same player as the cards, and its status is reported even
        // when it yields no storage.
        if (this.stashEnabled) {
            var stash = StashStorage.open(owner);

            stashStatus = stash.status();

            if (stash.storage() != null) {
                storages.add(stash.storage());
            }
        }

        return new Sources(storages, statuses, stashStatus);
    }

    /**
     * An empty slot reports EMPTY_SLOT and a card without a readable link reports BLANK_CARD.
     * Otherwise the link opens its storage and reports its own status.
     */
    private StorageOpening openSlot(ServerLevel level, ServerPlayer owner, ItemStack card) {
        if (card.m_41619_()) {
            return StorageOpening.refused(LinkStatus.EMPTY_SLOT);
        }

        return LinkCardItem.linkOf(card)
            .map(link -> link.open(level, owner))
            .orElseGet(() -> StorageOpening.refused(LinkStatus.BLANK_CARD));
    }

    /**
     * Falls back to AltarItemRules.NONE while unowned, so viewFor still has rules to show.
     */
    public AltarItemRules rulesOf(ServerLevel level) {
        return this.owner == null ? AltarItemRules.NONE : PlayerVaultAltarData.get(level).getItemRules(this.owner);
    }

    @Nullable
    private ServerPlayer onlineOwner(ServerLevel level) {
        if (this.owner == null) {
            return null;
        }

        return level.m_142572_().m_6846_().m_11259_(this.owner);
    }

    /** Gives items back to the owner; whatever the inventory can't take drops on top. */
    private void handBack(ServerPlayer owner, ItemStack stack) {
        // Empty stacks are ignored, so callers may pass whatever remains.
        if (stack.m_41619_()) {
            return;
        }

        // Works on a copy, so the caller's stack is never changed. The copy goes to the inventory
        // first, and whatever remains in it then goes to dropOnTop.
        var rest = stack.m_41777_();

        owner.m_150109_().m_36054_(rest);
        this.dropOnTop(rest);
    }

    /**
     * Nothing drops without a level or for an empty stack.
     */
    private void dropOnTop(ItemStack stack) {
        if (this.f_58857_ == null || stack.m_41619_()) {
            return;
        }

        // The drop point is centred on the m_7494_ position and raised a quarter block, e.g. (10,
        // 65, 10) gives (10.5, 65.25, 10.5).
        var above = this.m_58899_().m_7494_();

        Containers.m_18992_(this.f_58857_, above.m_123341_() + 0.5, above.m_123342_() + 0.25, above.m_123343_() + 0.5, stack);
    }

    /** Live counts for the menu. */
    public ConduitView viewFor(ServerLevel level, ServerPlayer viewer) {
        // Sources open against the given viewer, while the rules always come from the stored owner
        // through rulesOf.
        var sources = this.openSources(level, viewer);
        var rules = this.rulesOf(level);
        var stock = new AltarStock(sources.storages(), rules);
        var altar = this.getAltar();

        List<ConduitView.PillarView> pillars = altar.map(found -> pillarViews(found, stock)).orElse(List.of());

        return new ConduitView(
            sources.linkStatuses(),
            this.stashEnabled,
            sources.stashStatus(),
            altarStatusOf(altar),
            pillars,
            rules.priorityOrder(),
            rules.blacklist(),
            rules.exoticPreference(),
            this.requiresRedstone,
            this.isPowered()
        );
    }

    /**
     * Empty unless there is a recipe and the altar is ACCEPTING.
     */
    private static List<ConduitView.PillarView> pillarViews(VaultAltarTileEntity altar, AltarStock stock) {
        var recipe = altar.getRecipe();

        if (recipe == null || altar.getAltarState() != VaultAltarTileEntity.AltarState.ACCEPTING) {
            return List.of();
        }

        // demandsToFeed picks which side of each pillar the stock would feed. Keying by pillar
        // index means a later demand for the same pillar replaces an earlier one.
        var fedByPillar = new HashMap<Integer, AltarDemand>();

        for (var demand : altar.demandsToFeed(stock::foundBaseItems, stock.rules(), true)) {
            fedByPillar.put(demand.pillar(), demand);
        }

        var lines = recipe.getRequiredItems();
        var pillars = new ArrayList<ConduitView.PillarView>(lines.size());

        // One view per required line in recipe order, so entry i of the result describes pillar i.
        for (int pillar = 0; pillar < lines.size(); pillar++) {
            pillars.add(pillarView(pillar, lines.get(pillar), fedByPillar.get(pillar), stock));
        }

        return pillars;
    }

    /**
     * A complete line collapses to DONE. Otherwise the base side and its exotic option, if any,
     * are offered: when the exotic option is fed only it shows, and when nothing is fed both show.
     */
    private static ConduitView.PillarView pillarView(int pillar, RequiredItems line,
                                                     @Nullable AltarDemand fed, AltarStock stock) {
        if (line.isComplete()) {
            return ConduitView.PillarView.DONE;
        }

        var sides = new ArrayList<ConduitView.PillarSide>(2);
        // A side only shows when it is the one being fed, or when nothing is fed.
        addShownSide(sides, pillar, line, line.isExotic(), fed, stock);

        line.getExoticOption().ifPresent(option ->
            addShownSide(sides, pillar, option, true, fed, stock));

        return new ConduitView.PillarView(sides, line.getExoticCapacityGain(), line.getExoticTimeGainSeconds());
    }

    /** Adds the side unless another side of the pillar is the one being fed. */
    private static void addShownSide(List<ConduitView.PillarSide> sides, int pillar, RequiredItems side,
                                     boolean exotic, @Nullable AltarDemand fed, AltarStock stock) {
        // The fed demand must equal AltarDemand.of for this pillar and this side for the side to
        // count as fed.
        var demand = AltarDemand.of(pillar, side);

        if (fed != null && !fed.equals(demand)) {
            return;
        }

        var items = side.getItems();
        // A side without items shows the empty stack. Otherwise it shows a copy of its first item,
        // so the view holds its own stack.
        var icon = items.isEmpty() ? ItemStack.f_41583_ : items.get(0).m_41777_();

        sides.add(new ConduitView.PillarSide(
            icon,
            demand.baseItemsNeeded(),
            stock.foundBaseItems(demand),
            exotic
        ));
    }

    /**
     * A missing altar or a null state becomes NO_ALTAR. INFUSING and COMPLETE both map to
     * COMPLETE, so the menu has no separate infusing status.
     */
    private static ConduitView.AltarStatus altarStatusOf(Optional<VaultAltarTileEntity> altar) {
        if (altar.isEmpty() || altar.get().getAltarState() == null) {
            return ConduitView.AltarStatus.NO_ALTAR;
        }

        return switch (altar.get().getAltarState()) {
            case IDLE -> ConduitView.AltarStatus.IDLE;
            case ACCEPTING -> ConduitView.AltarStatus.ACCEPTING;
            case INFUSING, COMPLETE -> ConduitView.AltarStatus.COMPLETE;
        };
    }

    /**
     * Claims whatever an old controller left behind.
     * The items return to their owner; the blacklist joins the owner's rule book.
     */
    private void settleLegacyParts(ServerLevel level, ServerPlayer owner) {
        // With nothing pending this returns at once, so the per-tick call costs no source opening
        // or marking.
        if (this.legacyItemsToHandBack.isEmpty() && this.legacyBlacklist.isEmpty() && this.legacyControllerPos == null) {
            return;
        }

        // The card is placed before sources are opened, so the newly linked storage can already
        // receive the items below. Clearing the position makes this happen once.
        if (this.legacyControllerPos != null) {
            this.placeLegacyLinkCard(level, owner, this.legacyControllerPos);
            this.legacyControllerPos = null;
        }

        var stores = this.openSources(level, owner).storages();

        for (var stack : this.legacyItemsToHandBack) {
            var rest = stack.m_41777_();

            // Insert into the conduit's storages first; the rest goes back to the owner.
            for (var storage : stores) {
                if (rest.m_41619_()) {
                    break;
                }

                // leftoverAfterInsert returns the amount still left. E.g. 64 items into a storage
                // taking 40 leaves 24 for the next storage, and whatever is left at the end goes
                // to handBack.
                rest.m_41764_(storage.leftoverAfterInsert(rest, false));
            }

            this.handBack(owner, rest);
        }

        // Cleared only after every stack is settled, so each pending stack is handled exactly
        // once.
        this.legacyItemsToHandBack.clear();

        if (!this.legacyBlacklist.isEmpty()) {
            var data = PlayerVaultAltarData.get(level);
            // Keyed by the stored owner, which matches the online player passed in, since that
            // player was found from this UUID.
            var rules = data.getItemRules(this.owner);

            // Only fill in the legacy blacklist if the owner has none yet.
            if (rules.blacklist().isEmpty()) {
                data.setItemRules(this.owner, new AltarItemRules(
                    rules.priorityOrder(), List.copyOf(this.legacyBlacklist), rules.exoticPreference()));
            }
        }

        this.legacyBlacklist.clear();
        // Marks the block so that the cleared pending parts are written by the next save.
        this.m_6596_();
    }

    /** Turns the legacy controller position into a link card, put in a free slot or handed back. */
    private void placeLegacyLinkCard(ServerLevel level, ServerPlayer owner, BlockPos controllerPos) {
        // The block name is read only while m_46749_ holds for the position. Otherwise the name of
        // Blocks.f_50016_ is stored instead.
        var card = new ItemStack(VIItems.LINK_CARD.get());
        // The block's name is only read while its chunk is loaded.
        var blockName = level.m_46749_(controllerPos)
            ? level.m_8055_(controllerPos).m_60734_().m_7705_()
            : Blocks.f_50016_.m_7705_();

        // The link records the level key, the position through m_7949_, and that name, and is
        // written onto the fresh card.
        new AltarLink(level.m_46472_(), controllerPos.m_7949_(), blockName).writeTo(card);

        // The first empty slot takes the card and stops the search.
        for (int slot = 0; slot < LINK_SLOTS; slot++) {
            if (this.linkCards.m_8020_(slot).m_41619_()) {
                this.linkCards.m_6836_(slot, card);
                return;
            }
        }

        // No free slot: the card goes back to the owner.
        this.handBack(owner, card);
    }

    /** Drops the link cards and any pending legacy items. */
    public void dropContents(Level level, BlockPos pos) {
        // Each non-empty card from m_8016_ drops at pos, then every pending legacy stack drops
        // there too. Clearing the legacy list keeps a second call from dropping those stacks
        // again.
        for (int slot = 0; slot < LINK_SLOTS; slot++) {
            var card = this.linkCards.m_8016_(slot);

            if (!card.m_41619_()) {
                Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), card);
            }
        }

        this.legacyItemsToHandBack.forEach(stack ->
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack));
        this.legacyItemsToHandBack.clear();
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Widens the block's box by RENDER_ROOM_BLOCKS, giving the delivery animation room beyond
        // the block itself.
        return new AABB(this.m_58899_()).m_82400_(RENDER_ROOM_BLOCKS);
    }

    @Override
    @NotNull
    public Component m_5446_() {
        // The menu title is the name of the current block.
        return this.m_58900_().m_60734_().m_49954_();
    }

    @Override
    @Nullable
    public AbstractContainerMenu m_7208_(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        // No menu without a level. Otherwise the container receives the level and this position
        // and works from there.
        if (this.f_58857_ == null) {
            return null;
        }

        return new AltarConduitContainer(containerId, this.f_58857_, this.m_58899_(), playerInventory);
    }

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);

        if (this.owner != null) {
            // The owner key is written only when an owner exists, and load reads its absence as no
            // owner.
            tag.m_128362_(OWNER_KEY, this.owner);
        }

        if (this.placedPos != null) {
            tag.m_128365_(PLACED_POS_KEY, NbtUtils.m_129224_(this.placedPos));
        }

        var cards = new CompoundTag();
        // All LINK_SLOTS positions go through cardList, empty ones included, so load can restore
        // each card to its own slot.
        ContainerHelper.m_18976_(cards, this.cardList(), true);
        tag.m_128365_(LINK_CARDS_KEY, cards);

        tag.m_128379_(STASH_KEY, this.stashEnabled);
        tag.m_128379_(REQUIRES_REDSTONE_KEY, this.requiresRedstone);

        // Unsettled legacy parts are saved too, so they survive reloads until an online owner
        // settles them.
        LegacyConduitParts.writePending(tag,
            this.legacyItemsToHandBack, this.legacyBlacklist, Optional.ofNullable(this.legacyControllerPos));
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);

        this.owner = tag.m_128403_(OWNER_KEY) ? tag.m_128342_(OWNER_KEY) : null;
        // A tag without a placed position adopts the current one, so such a conduit is not broken
        // as moved on its next tick.
        this.placedPos = tag.m_128441_(PLACED_POS_KEY) ? NbtUtils.m_129239_(tag.m_128469_(PLACED_POS_KEY)) : this.f_58858_.m_7949_();

        this.stashEnabled = tag.m_128471_(STASH_KEY);
        this.requiresRedstone = tag.m_128471_(REQUIRES_REDSTONE_KEY);

        // The slots are cleared first, so a tag without a card list leaves every slot empty rather
        // than keeping earlier cards.
        this.linkCards.m_6211_();

        if (tag.m_128441_(LINK_CARDS_KEY)) {
            // The list holds exactly LINK_SLOTS entries, all empty by default, so the slot loop
            // below cannot overrun it.
            NonNullList<ItemStack> cards = NonNullList.m_122780_(LINK_SLOTS, ItemStack.f_41583_);
            ContainerHelper.m_18980_(tag.m_128469_(LINK_CARDS_KEY), cards);

            for (int slot = 0; slot < LINK_SLOTS; slot++) {
                this.linkCards.m_6836_(slot, cards.get(slot));
            }
        }

        // Pending legacy parts are replaced, not merged, so loading the same tag twice does not
        // duplicate them.
        this.legacyControllerPos = LegacyConduitParts.controllerPos(tag).orElse(null);
        this.legacyItemsToHandBack.clear();
        this.legacyItemsToHandBack.addAll(LegacyConduitParts.itemsToHandBack(tag));
        this.legacyBlacklist.clear();
        this.legacyBlacklist.addAll(LegacyConduitParts.blacklist(tag));
    }

    /**
     * A fixed-size list of the current slot stacks for saving. The stacks are the container's own,
     * not copies.
     */
    private NonNullList<ItemStack> cardList() {
        NonNullList<ItemStack> cards = NonNullList.m_122780_(LINK_SLOTS, ItemStack.f_41583_);

        for (int slot = 0; slot < LINK_SLOTS; slot++) {
            cards.set(slot, this.linkCards.m_8020_(slot));
        }

        return cards;
    }
}
