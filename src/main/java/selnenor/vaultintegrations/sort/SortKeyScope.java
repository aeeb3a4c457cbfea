/*
 * Gives each thread an optional identity-keyed cache of sort keys that lives for the length of one
 * sort. runWithin opens and closes the cache around a sort, and keyOf reads through it whenever a
 * cache is open.
 */
package selnenor.vaultintegrations.sort;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/**
 * Memoizes {@link SortingHelper#computeSortKey(ItemStack)} by reference identity for the duration of one sort.
 * While the scope is open, repeated comparisons of the same stack read a cached key instead of recomputing it.
 */
public final class SortKeyScope {

	/**
	 * Per thread; null means no scope is open, and keyOf then computes a new key on every call.
	 */
	private static final ThreadLocal<Map<ItemStack, VaultSortKey>> OPEN_SCOPE = new ThreadLocal<>();

	private SortKeyScope() {
	}

	public static void open() {
		// Replaces any map already set on this thread, which is why runWithin checks for an open
		// scope before calling this.
		OPEN_SCOPE.set(new IdentityHashMap<>());
	}

	public static void close() {
		OPEN_SCOPE.remove();
	}

	/**
	 * Runs {@code sort} inside a fresh key scope, so every {@link SortingHelper#compare} during it memoizes keys by
	 * reference identity. If a scope is already open (nested or interleaved sorts on one thread) the work simply
	 * reuses it and leaves closing to the outer caller, keeping the scope from closing out from under the outer sort.
	 */
	public static void runWithin(Runnable sort) {
		if (OPEN_SCOPE.get() != null) {
			sort.run();
			return;
		}
		open();
		try {
			sort.run();
		} finally {
			// In a finally block, so a sort that throws still removes the map and later, unrelated
			// comparisons on this thread do not read stale keys.
			close();
		}
	}

	static VaultSortKey keyOf(ItemStack stack) {
		Map<ItemStack, VaultSortKey> scope = OPEN_SCOPE.get();
		// Lookups are by reference, so two equal but distinct stacks each compute their own key. A
		// stack changed during the scope keeps its first cached key.
		return scope == null ? SortingHelper.computeSortKey(stack) : scope.computeIfAbsent(stack, SortingHelper::computeSortKey);
	}

}
