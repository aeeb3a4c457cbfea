// Stand-in for the Vault mod's altar exotic preference: whether a pillar is fed its exotic option instead of its base items.
package selnenor.vault.altar;

public enum AltarExoticPreference {
    NEVER("never"),
    WHEN_COVERED("when_covered"),
    WHEN_FOUND("when_found");

    public static final AltarExoticPreference DEFAULT = NEVER;

    private final String id;

    AltarExoticPreference(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The preference direction steps away, wrapping around at either end. */
    public AltarExoticPreference stepped(int direction) {
        AltarExoticPreference[] all = values();
        return all[Math.floorMod(ordinal() + direction, all.length)];
    }
}
