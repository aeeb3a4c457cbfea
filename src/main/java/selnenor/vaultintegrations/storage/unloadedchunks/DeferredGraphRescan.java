/*
 * Declares the single vaultintegrations$takeDeferredRescan hook that a node graph provides: true
 * once for each rescan it deferred while its origin was unloaded.
 */
package selnenor.vaultintegrations.storage.unloadedchunks;

public interface DeferredGraphRescan {
    boolean vaultintegrations$takeDeferredRescan();
}
