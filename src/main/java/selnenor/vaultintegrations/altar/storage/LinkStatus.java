package selnenor.vaultintegrations.altar.storage;

/** Whether a link can be used, and why not. */
public enum LinkStatus {
    READY,
    EMPTY_SLOT,
    BLANK_CARD,
    OTHER_DIMENSION,
    NOT_LOADED,
    NOT_A_STORAGE,
    /** Recognized as a storage, but not usable right now. */
    OFFLINE,
    NO_ACCESS;

    public boolean isReady() {
        return this == READY;
    }
}
