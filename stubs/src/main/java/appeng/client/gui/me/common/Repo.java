// Stand-in for AE2's appeng.client.gui.me.common.Repo: a terminal's client-side entries and their sorted view.
package appeng.client.gui.me.common;

import appeng.api.config.SortDir;
import appeng.api.config.SortOrder;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import it.unimi.dsi.fastutil.objects.Object2LongMap;
import net.minecraftforge.registries.ForgeRegistries;

public class Repo {
    private final KeyCounter entries = new KeyCounter();

    public void addEntry(AEKey key, long amount) {
        this.entries.add(key, amount);
    }

    /** The entries in display order. */
    public List<AEKey> getView(SortOrder order, SortDir dir) {
        List<AEKey> view = new ArrayList<>();
        for (Object2LongMap.Entry<AEKey> entry : this.entries) {
            view.add(entry.getKey());
        }
        view.sort(getKeyComparator(order, dir));
        return view;
    }

    public Comparator<AEKey> getKeyComparator(SortOrder order, SortDir dir) {
        Comparator<AEKey> byName = Comparator.comparing(Repo::nameOf);
        // Every order but AMOUNT, MOD included, falls back to the item's registry id here, while
        // AE2 sorts by display name or by mod.
        Comparator<AEKey> comparator = order == SortOrder.AMOUNT
            ? Comparator.comparingLong(this.entries::get).thenComparing(byName)
            : byName;
        return dir == SortDir.ASCENDING ? comparator : comparator.reversed();
    }

    private static String nameOf(AEKey key) {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(key.wrapForDisplayOrFilter().m_41720_()));
    }
}
