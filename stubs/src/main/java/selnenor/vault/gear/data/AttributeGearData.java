// Stand-in for the Vault mod's attribute gear data: whether a stack's gear data is in lean form.
package selnenor.vault.gear.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class AttributeGearData {
    public static boolean isLean(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128469_(VaultGearData.TAG).m_128471_("lean");
    }
}
