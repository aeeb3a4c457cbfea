/*
 * Declares the single vaultintegrations$rebuildHashIndex hook that implementing classes provide.
 */
package selnenor.vaultintegrations.storage.rsindex;

public interface HashIndexedStackList {
    void vaultintegrations$rebuildHashIndex();
}
