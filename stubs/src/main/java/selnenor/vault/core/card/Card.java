// Stand-in for the Vault mod's card: a card of a tier.
package selnenor.vault.core.card;

public class Card {
    private final int tier;

    public Card(int tier) {
        this.tier = tier;
    }

    public int getTier() {
        return tier;
    }
}
