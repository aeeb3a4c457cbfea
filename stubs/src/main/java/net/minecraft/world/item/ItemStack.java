// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: an item, a count, an optional tag and saved capability data.
package net.minecraft.world.item;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack extends CapabilityProvider<ItemStack> {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    // Loads the vanilla items (and so registers them) before any stack is read by name.
    private static final Item AIR = Items.f_41852_;
    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        super(ItemStack.class);
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    private ItemStack(CompoundTag saved) {
        super(ItemStack.class);
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        Item found = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        this.item = found;
        this.count = saved.m_128451_("Count");
        if (saved.m_128425_("tag", 10)) {
            this.tag = saved.m_128469_("tag").m_6426_();
        }
        if (saved.m_128425_("ForgeCaps", 10)) {
            deserializeCaps(saved.m_128469_("ForgeCaps").m_6426_());
        }
    }

    public static ItemStack m_41712_(CompoundTag saved) {
        try {
            ItemStack stack = new ItemStack(saved);
            // An empty result gives the shared empty stack here, where Minecraft returns the new
            // empty instance itself.
            return stack.m_41619_() ? f_41583_ : stack;
        } catch (RuntimeException unreadable) {
            return f_41583_;
        }
    }

    public CompoundTag save(CompoundTag out) {
        ResourceLocation id = m_41720_().getRegistryName();
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        CompoundTag caps = serializeCaps();
        if (caps != null && !caps.m_128456_()) {
            out.m_128365_("ForgeCaps", caps.m_6426_());
        }
        return out;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        return save(out);
    }

    public CompoundTag serializeNBT() {
        return save(new CompoundTag());
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == AIR || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    public int m_41741_() {
        return m_41720_().getItemStackLimit(this);
    }

    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, count);
        ItemStack split = m_41777_();
        split.m_41764_(taken);
        m_41774_(taken);
        return split;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        CompoundTag caps = serializeCaps();
        copy.deserializeCaps(caps == null ? null : caps.m_6426_());
        return copy;
    }

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    public void m_41749_(String key) {
        if (tag != null && tag.m_128441_(key)) {
            tag.m_128473_(key);
            if (tag.m_128456_()) {
                tag = null;
            }
        }
    }

    public boolean m_41726_(ItemStack other) {
        return !other.m_41619_() && other.m_41720_() == m_41720_();
    }

    /**
     * Compares only the item and the tag, while Forge's version also requires the two stacks'
     * capabilities to be compatible.
     */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41783_(), b.m_41783_());
    }

    public boolean m_41790_() {
        return m_41720_().m_5812_(this);
    }

    /**
     * The amount is ignored here, while Minecraft also adds it to the player's crafted-item
     * statistic before calling this hook.
     */
    public void m_41678_(Level level, Player player, int amount) {
        m_41720_().m_7836_(this, level, player);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
