/*
 * Groups elements into lists keyed by an item and the hash of a tag, both read through the
 * functions passed to the constructor. Callers keep it in step with their own collection through
 * add, remove and rebuild, and query it with candidates.
 */
package selnenor.vaultintegrations.storage.rsindex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;

// buckets elements by item and tag hash; a hash index only narrows the search, so callers still
// have to check each candidate themselves
public final class StackHashIndex<E> {
    private final Function<E, Object> itemOf;
    private final Function<E, CompoundTag> tagOf;
    private final Map<BucketKey, List<E>> buckets = new HashMap<>();

    public StackHashIndex(Function<E, Object> itemOf, Function<E, CompoundTag> tagOf) {
        this.itemOf = itemOf;
        this.tagOf = tagOf;
    }

    /**
     * Returns the internal bucket itself, so callers must not modify it; a null tag looks up hash
     * 0.
     */
    public List<E> candidates(Object item, @Nullable CompoundTag tag) {
        List<E> bucket = buckets.get(new BucketKey(item, hashOf(tag)));
        return bucket == null ? Collections.emptyList() : bucket;
    }

    public void add(E element) {
        this.buckets.computeIfAbsent(keyOf(element), ignored -> new ArrayList<>(1)).add(element);
    }

    /**
     * The key is recomputed from the element at call time, so an element must be removed before
     * its item or tag changes, or its old bucket keeps it.
     */
    public void remove(E element) {
        BucketKey key = keyOf(element);
        List<E> bucket = this.buckets.get(key);

        if (bucket == null) {
            return;
        }

        // Matches by identity, not equals.
        bucket.removeIf(member -> member == element);

        if (bucket.isEmpty()) {
            this.buckets.remove(key);
        }
    }

    public void clear() {
        this.buckets.clear();
    }

    public void rebuild(Iterable<E> elements) {
        this.buckets.clear();
        elements.forEach(this::add);
    }

    private BucketKey keyOf(E element) {
        return new BucketKey(itemOf.apply(element), hashOf(tagOf.apply(element)));
    }

    private static int hashOf(@Nullable CompoundTag tag) {
        return tag == null ? 0 : tag.hashCode();
    }

    private record BucketKey(Object item, int tagHash) {}
}
