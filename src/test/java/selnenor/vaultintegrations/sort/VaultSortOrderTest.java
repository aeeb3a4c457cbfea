/*
 * Runs the shuffled shared stack list from VaultStacks through the sorting of Refined Storage,
 * AE2, Mekanism QIO, Quark and Sophisticated Core. Each result is turned into indexes with
 * VaultStacks.positions and compared with the expected order. Vault order is indexes 0 to 12 in
 * sequence. Where a mod sorts by name, vault order leads. Where it sorts by id or by count, the
 * mod's key leads and vault order breaks ties. Descending results must be exact mirrors, ties
 * included, except in QIO.
 */
package selnenor.vaultintegrations.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static selnenor.vaultintegrations.sort.VaultStacks.positions;
import static selnenor.vaultintegrations.sort.VaultStacks.shuffled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import appeng.api.config.SortDir;
import appeng.api.config.SortOrder;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.client.gui.me.common.Repo;
import com.refinedmods.refinedstorage.screen.grid.sorting.IGridSorter;
import com.refinedmods.refinedstorage.screen.grid.sorting.IdGridSorter;
import com.refinedmods.refinedstorage.screen.grid.sorting.QuantityGridSorter;
import com.refinedmods.refinedstorage.screen.grid.sorting.SortingDirection;
import com.refinedmods.refinedstorage.screen.grid.stack.ItemGridStack;
import com.refinedmods.refinedstorage.screen.grid.view.GridViewImpl;
import mekanism.common.inventory.ISlotClickHandler.IScrollableSlot;
import mekanism.common.inventory.container.QIOItemViewerContainer.ListSortType;
import mekanism.common.inventory.container.QIOItemViewerContainer.SortDirection;
import mekanism.common.lib.inventory.HashedItem;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.inventory.ItemStackKey;
import net.p3pp3rf1y.sophisticatedcore.util.InventorySorter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.ForgeStart;
import vazkii.quark.base.handler.SortingHandler;

/** The shared list (see VaultStacks) sorted by each storage mod's own sorting, as the mixins change it. */
class VaultSortOrderTest {
    /**
     * Indexes 0 through 12, the unsorted order of the 13 shared stacks.
     */
    private static final List<Integer> VAULT_ORDER = IntStream.range(0, 13).boxed().toList();
    /** Count 1 first, then count 2, each in vault order. */
    private static final List<Integer> BY_COUNT = List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 12);

    @BeforeAll
    static void start() throws Exception {
        ForgeStart.start();
    }

    private static List<Integer> reversed(List<Integer> list) {
        // Reverses a copy so the shared expected lists are not changed.
        List<Integer> reversed = new ArrayList<>(list);
        Collections.reverse(reversed);
        return reversed;
    }

    @Test
    void refinedStorageIdSorterBreaksTiesOfOneItemByVaultOrder() {
        // By id (examplemod, minecraft, then the_vault card, crystal, inscription, jewel, sword), vault order within one id.
        List<Integer> byId = List.of(11, 12, 9, 10, 7, 8, 5, 6, 3, 4, 0, 1, 2);
        // Descending is the exact reverse, so ties within one id flip too instead of staying in
        // vault order.
        assertEquals(byId, rsGrid(new IdGridSorter(), SortingDirection.ASCENDING));
        assertEquals(reversed(byId), rsGrid(new IdGridSorter(), SortingDirection.DESCENDING));
    }

    @Test
    void refinedStorageQuantitySorterBreaksTiesByVaultOrderInForceSort() {
        assertEquals(BY_COUNT, rsGrid(new QuantityGridSorter(), SortingDirection.ASCENDING));
        assertEquals(reversed(BY_COUNT), rsGrid(new QuantityGridSorter(), SortingDirection.DESCENDING));
    }

    private static List<Integer> rsGrid(IGridSorter sorter, SortingDirection direction) {
        // A view with just this sorter sorts when stacks are set, and getStacks returns the order
        // to check.
        GridViewImpl view = new GridViewImpl(List.of(sorter));
        view.setDirection(direction);
        view.setStacks(shuffled().stream().map(ItemGridStack::new).toList());
        return positions(view.getStacks().stream().map(stack -> ((ItemGridStack) stack).getStack()).toList());
    }

    @Test
    void ae2RepoSortsByVaultOrderThenByName() {
        Repo repo = new Repo();
        // Each stack is added under its AEItemKey, with its own count as the amount.
        shuffled().forEach(stack -> repo.addEntry(AEItemKey.of(stack), stack.m_41613_()));
        // wrapForDisplayOrFilter turns each key back into a stack so positions can look it up;
        // descending fully reverses vault order here.
        assertEquals(VAULT_ORDER, positions(repo.getView(SortOrder.NAME, SortDir.ASCENDING).stream().map(AEKey::wrapForDisplayOrFilter).toList()));
        assertEquals(reversed(VAULT_ORDER), positions(repo.getView(SortOrder.NAME, SortDir.DESCENDING).stream().map(AEKey::wrapForDisplayOrFilter).toList()));
    }

    /**
     * The record's accessors getItem and getCount act as the IScrollableSlot methods.
     */
    record Slot(HashedItem getItem, long getCount) implements IScrollableSlot {}

    /** The vault step takes no direction here: vault groups stay first, and QIO's direction orders the ties. */
    @Test
    void qioSortTypeSortsByVaultOrderThenByItsOwnOrder() {
        assertEquals(VAULT_ORDER, qio(SortDirection.ASCENDING));
        // Only 11 and 12 swap, because the vault step leaves that pair tied and QIO's reversed
        // name order decides it.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 11), qio(SortDirection.DESCENDING));
    }

    private static List<Integer> qio(SortDirection direction) {
        // Copied into an ArrayList because toList() is unmodifiable and NAME.sort reorders the
        // list in place.
        List<IScrollableSlot> slots = new ArrayList<>(shuffled().stream().map(stack -> new Slot(HashedItem.create(stack), stack.m_41613_())).toList());
        ListSortType.NAME.sort(slots, direction);
        return positions(slots.stream().map(slot -> slot.getItem().getStack()).toList());
    }

    @Test
    void quarkStackCompareSortsByVaultOrderThenByItsOwn() {
        List<ItemStack> stacks = shuffled();
        // sortStackList reorders the given list in place.
        SortingHandler.sortStackList(stacks);
        assertEquals(VAULT_ORDER, positions(stacks));
    }

    @Test
    void sophisticatedSortLeadsWithVaultOrderByNameAndBreaksTiesOfOtherSorts() {
        // Sorting by name gives pure vault order; sorting by entry value gives BY_COUNT, with
        // vault order breaking ties.
        assertEquals(VAULT_ORDER, sophisticated(InventorySorter.BY_NAME));
        assertEquals(BY_COUNT, sophisticated(Map.Entry.comparingByValue()));
    }

    private static List<Integer> sophisticated(Comparator<Map.Entry<ItemStackKey, Integer>> comparator) {
        InventoryHandler handler = new InventoryHandler(16, 1);
        List<ItemStack> stacks = shuffled();
        // Stacks go into slots 0 to 12 in shuffled order, and the same 13 slots are read back
        // after sorting.
        IntStream.range(0, stacks.size()).forEach(slot -> handler.setStackInSlot(slot, stacks.get(slot)));
        InventorySorter.sortHandler(handler, comparator, Set.of());
        return positions(IntStream.range(0, 13).mapToObj(handler::getStackInSlot).toList());
    }
}
