// Stand-in for Minecraft's net.minecraft.world.item.Item (with Forge's IForgeItem hooks called): stack size and use hooks (the creative tab is not kept).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Item extends ForgeRegistryEntry<Item> implements ItemLike {
    public static final Map<Block, Item> f_41373_ = new HashMap<>();
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    public static Item m_41439_(Block block) {
        return f_41373_.getOrDefault(block, Items.f_41852_);
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public int m_41459_() {
        return maxStackSize;
    }

    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    public String m_5524_() {
        ResourceLocation name = getRegistryName();
        return "item." + (name == null ? "unregistered" : name.m_135827_() + "." + name.m_135815_().replace('/', '.'));
    }

    public Component m_41466_() {
        return new TranslatableComponent(m_5524_());
    }

    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /**
     * Always false in this stub, while Minecraft's default gives a glint to enchanted stacks.
     */
    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    public void m_7836_(ItemStack stack, Level level, Player player) {
    }

    public int getItemStackLimit(ItemStack stack) {
        return m_41459_();
    }

    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        ResourceLocation name = getRegistryName();
        return name == null ? super.toString() : name.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;

        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /**
         * The tab is ignored here, while Minecraft keeps it as the item's creative category.
         */
        public Properties m_41491_(CreativeModeTab category) {
            return this;
        }
    }
}
