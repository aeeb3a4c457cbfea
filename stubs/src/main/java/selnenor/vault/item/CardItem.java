// Stand-in for the Vault mod's card item: its card kept in the stack's "card" tag ({tier}).
package selnenor.vault.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import selnenor.vault.core.card.Card;

public class CardItem extends Item {
    public CardItem(Properties properties) {
        super(properties);
    }

    /** Null when the stack holds no card; a card tag without a tier is unreadable and throws. */
    @Nullable
    public static Card getCard(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("card")) {
            return null;
        }
        CompoundTag card = tag.m_128469_("card");
        if (!card.m_128441_("tier")) {
            throw new IllegalStateException("Unreadable card data: " + card);
        }
        return new Card(card.m_128451_("tier"));
    }

    public static void setCard(ItemStack stack, Card card) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("tier", card.getTier());
        stack.m_41784_().m_128365_("card", tag);
    }
}
