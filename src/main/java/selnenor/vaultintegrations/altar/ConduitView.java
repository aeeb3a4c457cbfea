/*
 * Snapshot of a conduit and its altar that is written to and read back from a FriendlyByteBuf.
 * encode writes the ten components in a fixed order, with pillars and item lists going through the
 * static helpers, and decode reads them back in exactly that order. A change on one side must be
 * matched on the other, or every later field is misread.
 */
package selnenor.vaultintegrations.altar;

import selnenor.vault.altar.AltarExoticPreference;
import selnenor.vaultintegrations.altar.storage.LinkStatus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A read-only snapshot of a conduit and its altar, with its buffer encoding.
 */
public record ConduitView(
        List<LinkStatus> linkStatuses,
        boolean stashEnabled,
        LinkStatus stashStatus,
        AltarStatus altarStatus,
        List<PillarView> pillars,
        List<Item> priorityOrder,
        List<Item> blacklist,
        AltarExoticPreference exoticPreference,
        boolean requiresRedstone,
        boolean powered
) {
    /**
     * Default view: no links, stash off, an empty stash slot, no altar, no pillars or lists, the
     * default exotic preference, and no redstone requirement.
     */
    public static final ConduitView EMPTY = new ConduitView(
            List.of(), false, LinkStatus.EMPTY_SLOT,
            AltarStatus.NO_ALTAR, List.of(), List.of(), List.of(),
            AltarExoticPreference.DEFAULT, false, false);

    public enum AltarStatus {
        NO_ALTAR,
        IDLE,
        ACCEPTING,
        COMPLETE
    }

    /** One item a pillar accepts, and where that pillar stands with it. */
    public record PillarSide(ItemStack icon, long needed, long found, boolean exotic) {
    }

    /** One pillar of the altar. An empty {@link #sides} is a pillar with nothing to ask. */
    public record PillarView(List<PillarSide> sides, int exoticCapacityGain, int exoticTimeGainSeconds) {
        /**
         * Shared marker for a finished pillar; isDone is true for it and for any view with no
         * sides.
         */
        public static final PillarView DONE = new PillarView(List.of(), 0, 0);

        public boolean isDone() {
            return sides.isEmpty();
        }
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_178352_(linkStatuses, FriendlyByteBuf::m_130068_);
        buffer.writeBoolean(stashEnabled);
        buffer.m_130068_(stashStatus);
        buffer.m_130068_(altarStatus);
        // Pillars and the two item lists go through the helpers below, which decode mirrors with
        // readPillar and readItems.
        buffer.m_178352_(pillars, ConduitView::writePillar);
        writeItems(buffer, priorityOrder);
        writeItems(buffer, blacklist);
        buffer.m_130068_(exoticPreference);
        buffer.writeBoolean(requiresRedstone);
        buffer.writeBoolean(powered);
    }

    public static ConduitView decode(FriendlyByteBuf buffer) {
        // Reads mirror encode field for field; the lists come back as ArrayList, so unlike the
        // List.of lists of EMPTY they are mutable.
        List<LinkStatus> linkStatuses = buffer.m_178371_(ArrayList::new,
                in -> in.m_130066_(LinkStatus.class));
        boolean stashEnabled = buffer.readBoolean();
        LinkStatus stashStatus = buffer.m_130066_(LinkStatus.class);
        AltarStatus altarStatus = buffer.m_130066_(AltarStatus.class);
        List<PillarView> pillars = buffer.m_178371_(ArrayList::new, ConduitView::readPillar);
        List<Item> priorityOrder = readItems(buffer);
        List<Item> blacklist = readItems(buffer);
        AltarExoticPreference exoticPreference = buffer.m_130066_(AltarExoticPreference.class);
        boolean requiresRedstone = buffer.readBoolean();
        boolean powered = buffer.readBoolean();
        return new ConduitView(linkStatuses, stashEnabled, stashStatus, altarStatus, pillars,
                priorityOrder, blacklist, exoticPreference, requiresRedstone, powered);
    }

    private static void writePillar(FriendlyByteBuf buffer, PillarView pillar) {
        // Each side is written as icon, needed, found and exotic, and the two gain ints follow the
        // whole side list.
        buffer.m_178352_(pillar.sides(), (out, side) -> {
            out.m_130055_(side.icon());
            out.m_130103_(side.needed());
            out.m_130103_(side.found());
            out.writeBoolean(side.exotic());
        });
        buffer.m_130130_(pillar.exoticCapacityGain());
        buffer.m_130130_(pillar.exoticTimeGainSeconds());
    }

    private static PillarView readPillar(FriendlyByteBuf buffer) {
        List<PillarSide> sides = buffer.m_178371_(ArrayList::new, in -> new PillarSide(
                in.m_130267_(), in.m_130258_(), in.m_130258_(), in.readBoolean()));
        return new PillarView(sides, buffer.m_130242_(), buffer.m_130242_());
    }

    /** An empty item survives as an empty stack and readItems drops it on the other side. */
    public static void writeItems(FriendlyByteBuf buffer, List<Item> items) {
        buffer.m_178352_(items, (out, item) -> out.m_130055_(new ItemStack(item)));
    }

    public static List<Item> readItems(FriendlyByteBuf buffer) {
        List<Item> items = new ArrayList<>();
        // Empty stacks are skipped, so the list read back can be shorter than the one written.
        for (ItemStack stack : buffer.m_178371_(ArrayList::new, FriendlyByteBuf::m_130267_)) {
            if (!stack.m_41619_()) {
                items.add(stack.m_41720_());
            }
        }
        return items;
    }
}
