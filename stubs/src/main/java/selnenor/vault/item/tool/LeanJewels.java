// Stand-in for the Vault mod's lean jewel conversion: marks a jewel's gear data lean and drops its cached model.
package selnenor.vault.item.tool;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import selnenor.vault.gear.data.VaultGearData;

public final class LeanJewels {
    private LeanJewels() {}

    public static void makeLean(ItemStack stack) {
        CompoundTag gear = stack.m_41784_().m_128469_(VaultGearData.TAG);
        gear.m_128473_("model");
        gear.m_128379_("lean", true);
        stack.m_41784_().m_128365_(VaultGearData.TAG, gear);
    }
}
