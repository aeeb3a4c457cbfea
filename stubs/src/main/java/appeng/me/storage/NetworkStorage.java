// Stand-in for AE2's appeng.me.storage.NetworkStorage: a grid's storage, holding amounts per key up to a total capacity.
package appeng.me.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

public class NetworkStorage implements MEStorage {
    private final KeyCounter stored = new KeyCounter();
    private final long capacity;
    private long total;

    public NetworkStorage(long capacity) {
        this.capacity = capacity;
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        // A single capacity is shared by all keys here; AE2's network storage spreads inserts over
        // its mounted inventories by priority.
        long inserted = Math.max(0, Math.min(amount, this.capacity - this.total));
        if (inserted > 0 && mode == Actionable.MODULATE) {
            this.stored.add(what, inserted);
            this.total += inserted;
        }
        return inserted;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        long extracted = Math.max(0, Math.min(amount, this.stored.get(what)));
        if (extracted > 0 && mode == Actionable.MODULATE) {
            this.stored.remove(what, extracted);
            this.total -= extracted;
        }
        return extracted;
    }

    @Override
    public void getAvailableStacks(KeyCounter out) {
        for (Object2LongMap.Entry<AEKey> entry : this.stored) {
            out.add(entry.getKey(), entry.getLongValue());
        }
    }
}
