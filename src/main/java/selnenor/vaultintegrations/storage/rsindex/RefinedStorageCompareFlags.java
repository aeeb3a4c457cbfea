/*
 * Tests that a flag value sets no bits beyond the low two.
 */
package selnenor.vaultintegrations.storage.rsindex;

// the flag bits RS uses for its own compare options
public final class RefinedStorageCompareFlags {
    private static final int REFINED_STORAGE_COMPARE_BITS = 3;

    private RefinedStorageCompareFlags() {
    }

    /**
     * For example, 3 passes, while 5 fails because its 4 bit survives the mask.
     */
    public static boolean carriesRefinedStorageBitsOnly(int flags) {
        return (flags & ~REFINED_STORAGE_COMPARE_BITS) == 0;
    }
}
