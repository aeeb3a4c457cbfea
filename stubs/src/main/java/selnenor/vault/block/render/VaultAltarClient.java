// Stand-in for the Vault mod's altar client helpers: the altar's particle colours and the exotic reward text.
package selnenor.vault.block.render;

public final class VaultAltarClient {
    public static final int[] ALTAR_COLORS = {0xFFD24A, 0xFFB020, 0xFCE48C};

    private VaultAltarClient() {}

    public static String exoticEffectText(int capacityGain, int timeGainSeconds) {
        return "+" + capacityGain + " Capacity, +" + timeGainSeconds + "s Time";
    }
}
