/*
 * Builds the conduit menu: five single-card link slots, then the player's main inventory and
 * hotbar. The link slots are backed by the block entity's link-card inventory on the server and by
 * a throwaway inventory on the client. The server rebuilds a ConduitView and pushes it to the
 * client at most every 20 broadcasts, and setView replaces the client's copy. Shift-clicking moves
 * cards between the link slots and the player's slots, and access requires a present conduit that
 * the player owns.
 */
package selnenor.vaultintegrations.container;

import selnenor.vault.container.slot.TabSlot;
import selnenor.vault.container.spi.AbstractElementContainer;
import selnenor.vaultintegrations.altar.ConduitView;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.init.VIContainers;
import selnenor.vaultintegrations.item.LinkCardItem;
import selnenor.vaultintegrations.network.ConduitViewMessage;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AltarConduitContainer extends AbstractElementContainer {
    public static final int LINK_X = 8;
    public static final int LINK_Y = 29;
    public static final int INVENTORY_X = 8;
    public static final int INVENTORY_Y = 166;
    public static final int HOTBAR_Y = 224;
    public static final int CELL = 18;
    public static final int INVENTORY_SLOT_COUNT = 36;
    private static final int VIEW_REFRESH_TICKS = 20;

    private final BlockPos conduitPos;
    @Nullable
    private final AltarConduitBlockEntity conduit;
    private ConduitView view;
    private int ticksUntilViewRefresh;

    public AltarConduitContainer(int windowId, Level level, BlockPos pos, Inventory inventory) {
        // Server-side constructor: when no conduit block entity is at pos, conduit stays null and
        // stillValid will reject the player.
        this(windowId, pos, inventory, level.m_7702_(pos) instanceof AltarConduitBlockEntity conduit ? conduit : null, ConduitView.EMPTY);
    }

    private AltarConduitContainer(int windowId, BlockPos pos, Inventory inventory, @Nullable AltarConduitBlockEntity conduit, ConduitView view) {
        super(VIContainers.ALTAR_CONDUIT_CONTAINER.get(), windowId, inventory.f_35978_);
        this.conduitPos = pos;
        this.conduit = conduit;
        this.view = view;

        // Client side uses a placeholder inventory; the real link cards live on the server block entity
        SimpleContainer links = conduit == null || inventory.f_35978_.f_19853_.m_5776_() ? new SimpleContainer(AltarConduitBlockEntity.LINK_SLOTS) : conduit.getLinkCards();
        for (int slot = 0; slot < AltarConduitBlockEntity.LINK_SLOTS; slot++) {
            // Link slots take menu indices 0 to 4, and quickMoveStack relies on this when it tests
            // index < LINK_SLOTS.
            this.m_38897_(new LinkCardSlot(links, slot, LINK_X + (slot * CELL), LINK_Y));
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Container indices 9 to 35 are the main inventory. For example, row 1, column 2
                // is index 20, drawn at x 44, y 184. These become menu indices 5 to 31.
                this.m_38897_(new TabSlot(inventory, column + row * 9 + 9, INVENTORY_X + column * CELL, INVENTORY_Y + row * CELL));
            }
        }

        for (int column = 0; column < 9; column++) {
            // Hotbar indices 0 to 8 are added last, so they become menu indices 32 to 40.
            this.m_38897_(new TabSlot(inventory, column, INVENTORY_X + column * CELL, HOTBAR_Y));
        }
    }

    /**
     * The buffer must carry the position first and the encoded view after it, because they are
     * read in that order. The block entity is looked up in the client's own level and may be null.
     */
    public static AltarConduitContainer fromNetwork(int windowId, Inventory inventory, FriendlyByteBuf buffer) {
        BlockPos pos = buffer.m_130135_();
        ConduitView view = ConduitView.decode(buffer);
        AltarConduitBlockEntity conduit = inventory.f_35978_.f_19853_.m_7702_(pos) instanceof AltarConduitBlockEntity found ? found : null;

        return new AltarConduitContainer(windowId, pos, inventory, conduit, view);
    }

    public BlockPos getConduitPos() {
        return this.conduitPos;
    }

    @Nullable
    public AltarConduitBlockEntity getConduit() {
        return this.conduit;
    }

    public ConduitView view() {
        return this.view;
    }

    public void setView(ConduitView view) {
        this.view = view;
    }

    public void refreshViewSoon() {
        // Setting the counter to 0 makes the next broadcast decrement it below 1, so the view is
        // rebuilt and sent on that call.
        this.ticksUntilViewRefresh = 0;
    }

    @Override
    public void m_38946_() {
        super.m_38946_();
        // Refreshing happens only for a server player whose conduit sits in a server level. On the
        // client the method only does the base broadcast.
        if (!(this.player instanceof ServerPlayer serverPlayer) || this.conduit == null || !(this.conduit.m_58904_() instanceof ServerLevel level)) {
            return;
        }

        // The counter starts at 0, so the first broadcast refreshes at once. After that, every
        // 20th call does.
        if (--this.ticksUntilViewRefresh > 0) {
            return;
        }

        this.ticksUntilViewRefresh = VIEW_REFRESH_TICKS;
        this.view = this.conduit.viewFor(level, serverPlayer);
        ConduitViewMessage.send(serverPlayer, this.conduitPos, this.view);
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        // Access requires a conduit entity, its own validity check for this player, and ownership.
        // All three must pass.
        return this.conduit != null && this.conduit.stillValid(player) && this.conduit.isOwner(player);
    }

    @Override
    @NotNull
    public ItemStack m_7648_(@NotNull Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack moving = slot.m_7993_();
        ItemStack before = moving.m_41777_();
        // Cards leave the link slots into player slots 5 to the end, filled from the end first.
        // Player items go into link slots 0 to 4 only when they are link cards. Anything else
        // returns empty and stays put.
        boolean fromLinks = index < AltarConduitBlockEntity.LINK_SLOTS;
        boolean moved = fromLinks
                ? this.m_38903_(moving, AltarConduitBlockEntity.LINK_SLOTS, this.f_38839_.size(), true)
                : moving.m_41720_() instanceof LinkCardItem && this.m_38903_(moving, 0, AltarConduitBlockEntity.LINK_SLOTS, false);
        if (!moved) {
            return ItemStack.f_41583_;
        }

        // A fully moved stack empties the source slot. A partial move only marks the slot changed.
        if (moving.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // Returning the pre-move copy, rather than empty, signals that something moved.
        return before;
    }

    private static final class LinkCardSlot extends TabSlot {
        private LinkCardSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            // Only link cards are accepted, and the limit of 1 below lets each slot hold a single
            // card.
            return stack.m_41720_() instanceof LinkCardItem;
        }

        @Override
        public int m_6641_() {
            return 1;
        }
    }
}
