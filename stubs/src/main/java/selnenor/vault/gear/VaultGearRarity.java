// Stand-in for the Vault mod's gear rarity, lowest first, with the modifier count a jewel of that rarity gets.
package selnenor.vault.gear;

public enum VaultGearRarity {
    COMMON(1), RARE(2), EPIC(3), OMEGA(4);

    private final int jewelModifierCount;

    VaultGearRarity(int jewelModifierCount) {
        this.jewelModifierCount = jewelModifierCount;
    }

    public int getJewelModifierCount() {
        return jewelModifierCount;
    }
}
