// Stand-in for AE2's appeng.api.stacks.KeyCounter: amounts per key.
package appeng.api.stacks;

import java.util.Iterator;

import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

public final class KeyCounter implements Iterable<Object2LongMap.Entry<AEKey>> {
    private final Object2LongOpenHashMap<AEKey> amounts = new Object2LongOpenHashMap<>();

    public long get(AEKey key) {
        return this.amounts.getLong(key);
    }

    public void add(AEKey key, long amount) {
        // Removes a key once its total falls to zero or below; AE2 keeps such entries until
        // removeZeros.
        if (this.amounts.addTo(key, amount) + amount <= 0) {
            this.amounts.removeLong(key);
        }
    }

    public void remove(AEKey key, long amount) {
        add(key, -amount);
    }

    @Override
    public Iterator<Object2LongMap.Entry<AEKey>> iterator() {
        return this.amounts.object2LongEntrySet().iterator();
    }
}
