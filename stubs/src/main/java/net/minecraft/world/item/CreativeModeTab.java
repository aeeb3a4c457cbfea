// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab: a creative menu tab (its label and icon are not kept: nothing shows them).
package net.minecraft.world.item;

public abstract class CreativeModeTab {
    public CreativeModeTab(String label) {
    }

    public abstract ItemStack m_6976_();
}
