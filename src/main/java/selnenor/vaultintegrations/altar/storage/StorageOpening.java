/*
 * Pairs a link status with optional storage. ready always carries READY and a storage, while
 * refused carries the given status and a null storage, so callers must check status before using
 * storage.
 */
package selnenor.vaultintegrations.altar.storage;

import javax.annotation.Nullable;

/**
 * The result of asking an adapter for storage: either ready storage, or the status explaining
 * why the link was refused.
 */
public record StorageOpening(LinkStatus status, @Nullable AltarStorage storage) {

    public static StorageOpening ready(AltarStorage storage) {
        return new StorageOpening(LinkStatus.READY, storage);
    }

    public static StorageOpening refused(LinkStatus status) {
        return new StorageOpening(status, null);
    }
}
