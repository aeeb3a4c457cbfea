/*
 * Declares two boolean flags with getters and setters; PackedStorageDrops casts removed storage
 * entities to it to read one.
 */
package selnenor.vaultintegrations.storage.barrelpack;

public interface PackedDropState {
    boolean vaultintegrations$isContentsHandedToDrop();

    void vaultintegrations$setContentsHandedToDrop(boolean handedToDrop);

    boolean vaultintegrations$isPackedOnlyForDrop();

    void vaultintegrations$setPackedOnlyForDrop(boolean packedOnly);
}
