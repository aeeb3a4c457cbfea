// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab: a named tab with a lazily made icon.
package net.minecraft.world.item;

public abstract class CreativeModeTab {
    private final String langId;
    private ItemStack iconItemStack = ItemStack.f_41583_;

    public CreativeModeTab(String label) {
        this.langId = label;
    }

    public abstract ItemStack m_6976_();
}
