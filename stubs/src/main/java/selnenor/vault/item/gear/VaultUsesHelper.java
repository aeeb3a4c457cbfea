// Stand-in for the Vault mod's uses helper: the uses left on a charm or trinket, kept in the stack's "uses" tag.
package selnenor.vault.item.gear;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class VaultUsesHelper {
    private VaultUsesHelper() {}

    public static int getUses(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_("uses");
    }

    public static void setUses(ItemStack stack, int uses) {
        stack.m_41784_().m_128405_("uses", uses);
    }
}
