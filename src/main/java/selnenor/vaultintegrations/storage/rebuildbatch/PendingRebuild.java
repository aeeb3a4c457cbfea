/*
 * Declares the single vaultintegrations$rebuildIfPending hook that implementing classes provide.
 */
package selnenor.vaultintegrations.storage.rebuildbatch;

public interface PendingRebuild {
    void vaultintegrations$rebuildIfPending();
}
