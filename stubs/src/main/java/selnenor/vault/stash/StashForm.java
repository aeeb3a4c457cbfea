// Stand-in for the Vault mod's stash form: one item the stash catalogue knows; a facet form is not offered to crafting.
package selnenor.vault.stash;

import net.minecraft.world.item.Item;

public record StashForm(Item item, boolean facet) {
    public boolean isFacet() {
        return facet;
    }
}
