// Stand-in for the Vault mod's gear state: unidentified, rolling, identified.
package selnenor.vault.gear;

public enum VaultGearState {
    UNIDENTIFIED, ROLLING, IDENTIFIED
}
