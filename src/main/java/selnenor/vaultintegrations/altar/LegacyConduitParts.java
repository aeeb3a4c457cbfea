/*
 * Rescues state from an older conduit's saved tag: where its controller was, the items that must
 * be handed back, and its blacklist. Reads go by fixed key names and try every key older versions
 * used. writePending stores what a failed load was holding under the pending keys and the first
 * controller key, so the next itemsToHandBack, blacklist and controllerPos calls pick it up again.
 */
package selnenor.vaultintegrations.altar;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reads items and positions out of a legacy conduit's {@link CompoundTag} by key alone, without
 * referring to any class of the storage mods that wrote it.
 */
public final class LegacyConduitParts {
    private LegacyConduitParts() {
    }

    /**
     * Checked in this order, and the first present key wins; writePending always writes the first
     * one, so a rewritten tag reads back through it.
     */
    private static final String[] CONTROLLER_KEYS = {"controllerPos", "rsControllerPos", "aeControllerPos"};
    /**
     * Both in-flight keys are read and their items added together.
     */
    private static final String[] IN_FLIGHT_KEYS = {"floatingItems", "heldItems"};

    private static final String UPGRADES_KEY = "upgrades";
    private static final String BLACKLIST_KEY = "blacklist";
    private static final String CONTAINER_ITEMS_KEY = "items";
    private static final String CONTAINER_STACK_KEY = "stack";
    private static final String FLIGHT_ITEM_KEY = "itemId";
    private static final String FLIGHT_AMOUNT_KEY = "amount";

    private static final String PENDING_HAND_BACK_KEY = "PendingHandBack";
    private static final String PENDING_BLACKLIST_KEY = "PendingBlacklist";

    public static Optional<BlockPos> controllerPos(CompoundTag tag) {
        for (String key : CONTROLLER_KEYS) {
            if (tag.m_128425_(key, 10)) {
                return Optional.of(NbtUtils.m_129239_(tag.m_128469_(key)));
            }
        }
        return Optional.empty();
    }

    /**
     * Items that must not be lost, from every key an older version may have written them under:
     * in-flight items (item id and amount, split into stacks), upgrades and pending hand-backs.
     */
    public static List<ItemStack> itemsToHandBack(CompoundTag tag) {
        List<ItemStack> items = new ArrayList<>();
        for (String key : IN_FLIGHT_KEYS) {
            for (Tag entry : tag.m_128437_(key, 10)) {
                CompoundTag flight = (CompoundTag) entry;
                // An id that yields null or is not registered drops that entry silently; an amount
                // of zero or less adds nothing.
                Item item = itemOf(flight.m_128461_(FLIGHT_ITEM_KEY));
                if (item != null) {
                    addSplit(items, item, flight.m_128451_(FLIGHT_AMOUNT_KEY));
                }
            }
        }

        // Upgrades come from a saved container in the same shape as the blacklist: an items list
        // whose entries each hold a stack.
        items.addAll(containerStacks(tag.m_128469_(UPGRADES_KEY)));
        // Left behind by writePending.
        items.addAll(stacksOf(tag.m_128437_(PENDING_HAND_BACK_KEY, 10)));
        // Result order is in-flight items first, then upgrades, then pending hand-backs.
        return items;
    }

    /** What the old conduit was told to leave alone, including any pending blacklist. */
    public static List<Item> blacklist(CompoundTag tag) {
        List<Item> items = new ArrayList<>();
        for (ItemStack stack : containerStacks(tag.m_128469_(BLACKLIST_KEY))) {
            items.add(stack.m_41720_());
        }
        // Entries from both keys are appended as found, so an item under both appears twice.
        for (ItemStack stack : stacksOf(tag.m_128437_(PENDING_BLACKLIST_KEY, 10))) {
            items.add(stack.m_41720_());
        }
        return items;
    }

    /**
     * Records what a failed load had in hand, so that a later load can read it again.
     */
    public static void writePending(CompoundTag tag, List<ItemStack> handBack,
                                    List<Item> blacklist, Optional<BlockPos> controllerPos) {
        // An empty list writes no key at all.
        if (!handBack.isEmpty()) {
            tag.m_128365_(PENDING_HAND_BACK_KEY, listOf(handBack));
        }
        if (!blacklist.isEmpty()) {
            // Blacklist items are stored as one-item stacks so that stacksOf can read them back
            // and blacklist can take their items.
            tag.m_128365_(PENDING_BLACKLIST_KEY, listOf(blacklist.stream().map(ItemStack::new).toList()));
        }
        controllerPos.ifPresent(pos -> tag.m_128365_(CONTROLLER_KEYS[0], NbtUtils.m_129224_(pos)));
    }

    private static ListTag listOf(List<ItemStack> stacks) {
        ListTag list = new ListTag();
        for (ItemStack stack : stacks) {
            list.add(stack.m_41739_(new CompoundTag()));
        }
        return list;
    }

    private static List<ItemStack> stacksOf(ListTag list) {
        List<ItemStack> stacks = new ArrayList<>();
        for (Tag entry : list) {
            ItemStack stack = ItemStack.m_41712_((CompoundTag) entry);
            // Stacks that load as empty are left out.
            if (!stack.m_41619_()) {
                stacks.add(stack);
            }
        }
        return stacks;
    }

    /** The non-empty stacks of a saved container's item list. */
    private static List<ItemStack> containerStacks(CompoundTag container) {
        List<ItemStack> stacks = new ArrayList<>();
        for (Tag entry : container.m_128437_(CONTAINER_ITEMS_KEY, 10)) {
            // Each container entry wraps its stack under the stack key; entries whose stack loads
            // empty are skipped.
            ItemStack stack = ItemStack.m_41712_(((CompoundTag) entry).m_128469_(CONTAINER_STACK_KEY));
            if (!stack.m_41619_()) {
                stacks.add(stack);
            }
        }
        return stacks;
    }

    private static Item itemOf(String id) {
        ResourceLocation itemId = ResourceLocation.m_135820_(id);
        return itemId != null && ForgeRegistries.ITEMS.containsKey(itemId) ? ForgeRegistries.ITEMS.getValue(itemId) : null;
    }

    private static void addSplit(List<ItemStack> items, Item item, int amount) {
        // Max of 1 keeps the step positive. Example: an amount of 100 with maxStackSize 64 becomes
        // 64 and 36.
        int maxStackSize = Math.max(1, new ItemStack(item).m_41741_());
        for (int left = amount; left > 0; left -= maxStackSize) {
            items.add(new ItemStack(item, Math.min(left, maxStackSize)));
        }
    }
}
