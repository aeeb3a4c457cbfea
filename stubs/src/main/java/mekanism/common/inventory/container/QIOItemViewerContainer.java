// Stand-in for Mekanism's mekanism.common.inventory.container.QIOItemViewerContainer: its sort types and directions.
package mekanism.common.inventory.container;

import mekanism.common.inventory.ISlotClickHandler.IScrollableSlot;

import java.util.Comparator;
import java.util.List;

import net.minecraftforge.registries.ForgeRegistries;

public final class QIOItemViewerContainer {
    private QIOItemViewerContainer() {
    }

    private static String nameOf(IScrollableSlot slot) {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(slot.getItem().getStack().m_41720_()));
    }

    public enum SortDirection {
        ASCENDING,
        DESCENDING;

        public boolean isAscending() {
            return this == ASCENDING;
        }
    }

    /**
     * Mekanism also offers a MOD sort type, which this stub lacks.
     */
    public enum ListSortType {
        NAME(Comparator.comparing(QIOItemViewerContainer::nameOf)),
        SIZE(Comparator.comparingLong(IScrollableSlot::getCount)
            .thenComparing(QIOItemViewerContainer::nameOf));

        private final Comparator<IScrollableSlot> ascending;
        private final Comparator<IScrollableSlot> descending;

        ListSortType(Comparator<IScrollableSlot> ascending) {
            this.ascending = ascending;
            this.descending = ascending.reversed();
        }

        public void sort(List<IScrollableSlot> list, SortDirection direction) {
            list.sort(direction.isAscending() ? this.ascending : this.descending);
        }
    }
}
