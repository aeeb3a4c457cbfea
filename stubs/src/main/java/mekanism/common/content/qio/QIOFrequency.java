// Stand-in for Mekanism's mekanism.common.content.qio.QIOFrequency: stores item counts per type up to a total capacity.
package mekanism.common.content.qio;

import mekanism.api.Action;
import mekanism.api.inventory.qio.IQIOFrequency;
import mekanism.common.lib.inventory.HashedItem;

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import net.minecraft.world.item.ItemStack;

public class QIOFrequency implements IQIOFrequency {
    private final Object2LongOpenHashMap<HashedItem> stored = new Object2LongOpenHashMap<>();
    private final long capacity;
    private long total;

    public QIOFrequency(long capacity) {
        this.capacity = capacity;
    }

    @Override
    public long getStored(ItemStack type) {
        return type.m_41619_() ? 0 : this.stored.getLong(HashedItem.create(type));
    }

    @Override
    public long massInsert(ItemStack type, long amount, Action action) {
        // Only the total count is limited here, whereas Mekanism's QIO frequency also caps how
        // many distinct item types its drives can hold.
        long inserted = type.m_41619_() ? 0 : Math.max(0, Math.min(amount, this.capacity - this.total));
        if (inserted > 0 && action.execute()) {
            this.stored.addTo(HashedItem.create(type), inserted);
            this.total += inserted;
        }
        return inserted;
    }

    @Override
    public long massExtract(ItemStack type, long amount, Action action) {
        if (type.m_41619_()) {
            return 0;
        }
        HashedItem key = HashedItem.create(type);
        long extracted = Math.max(0, Math.min(amount, this.stored.getLong(key)));
        if (extracted > 0 && action.execute()) {
            if (this.stored.addTo(key, -extracted) == extracted) {
                this.stored.removeLong(key);
            }
            this.total -= extracted;
        }
        return extracted;
    }
}
