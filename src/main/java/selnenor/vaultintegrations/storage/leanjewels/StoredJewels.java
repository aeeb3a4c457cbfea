/*
 * Converts jewel stacks that AttributeGearData does not report as lean into lean ones, with
 * inLeanForm using needsLeanForm as its gate.
 */
package selnenor.vaultintegrations.storage.leanjewels;

import selnenor.vault.gear.data.AttributeGearData;
import selnenor.vault.item.tool.JewelItem;
import selnenor.vault.item.tool.LeanJewels;

import net.minecraft.world.item.ItemStack;

// turns jewels that are not lean yet into lean copies
public final class StoredJewels {
    private StoredJewels() {
    }

    public static boolean needsLeanForm(ItemStack stack) {
        return stack.m_41720_() instanceof JewelItem && !AttributeGearData.isLean(stack);
    }

    /**
     * Non-jewels and lean jewels come back as the same object; otherwise LeanJewels.makeLean runs
     * on the m_41777_ result.
     */
    public static ItemStack inLeanForm(ItemStack jewel) {
        if (!needsLeanForm(jewel)) {
            return jewel;
        }
        ItemStack leanJewel = jewel.m_41777_();
        LeanJewels.makeLean(leanJewel);
        return leanJewel;
    }
}
