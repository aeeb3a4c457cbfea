// Stand-in for Quark's vazkii.quark.base.handler.SortingHandler: orders stacks by item id, then larger stacks first.
package vazkii.quark.base.handler;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class SortingHandler {
    private SortingHandler() {
    }

    public static void sortStackList(List<ItemStack> list) {
        list.sort(SortingHandler::stackCompare);
    }

    /**
     * Only registry id, then count, decides here; Quark first groups items by type.
     */
    public static int stackCompare(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) {
            return Boolean.compare(a.m_41619_(), b.m_41619_());
        }
        int byId = String.valueOf(ForgeRegistries.ITEMS.getKey(a.m_41720_()))
            .compareTo(String.valueOf(ForgeRegistries.ITEMS.getKey(b.m_41720_())));
        return byId != 0 ? byId : Integer.compare(b.m_41613_(), a.m_41613_());
    }
}
