// Stand-in for the Vault mod's stash catalogue: the items the stash can hold, each as a stash form.
package selnenor.vault.stash;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class StashCatalogue {
    private static final StashCatalogue INSTANCE = new StashCatalogue();

    private final Map<Item, StashForm> forms = new LinkedHashMap<>();

    public static StashCatalogue get() {
        return INSTANCE;
    }

    public StashForm register(Item item, boolean facet) {
        StashForm form = new StashForm(item, facet);
        forms.put(item, form);
        return form;
    }

    /** The form of a plain (tag-free) stack of a catalogued item. */
    public Optional<StashForm> formOf(ItemStack stack) {
        if (stack.m_41619_() || stack.m_41783_() != null) {
            return Optional.empty();
        }
        return Optional.ofNullable(forms.get(stack.m_41720_()));
    }
}
