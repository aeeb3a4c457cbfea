// Stand-in for the Vault mod's gear data: state, rarity, level, model and typed attribute instances kept in the stack's "vaultGear" tag.
package selnenor.vault.gear.data;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import selnenor.vault.gear.VaultGearRarity;
import selnenor.vault.gear.VaultGearState;
import selnenor.vault.gear.attribute.VaultGearAttribute;
import selnenor.vault.gear.attribute.VaultGearAttributeInstance;

/**
 * Tag layout: vaultGear {state, rarity (enum names), level, model, lean (boolean),
 * attributes: [{type, name, kind ("int", "double" or "string"), value}]}.
 */
public class VaultGearData {
    public static final String TAG = "vaultGear";

    private VaultGearState state = VaultGearState.UNIDENTIFIED;
    @Nullable
    private VaultGearRarity rarity;
    private int itemLevel;
    @Nullable
    private ResourceLocation model;
    private final Map<Type, List<VaultGearAttributeInstance<?>>> attributes = new EnumMap<>(Type.class);

    public enum Type {
        BASE_ATTRIBUTES, EXPLICIT_MODIFIERS;

        public Stream<VaultGearAttributeInstance<?>> getAttributeSource(VaultGearData data) {
            return data.attributes.getOrDefault(this, List.of()).stream();
        }
    }

    public static VaultGearData read(ItemStack stack) {
        VaultGearData data = new VaultGearData();
        CompoundTag root = stack.m_41783_();
        if (root == null || !root.m_128441_(TAG)) {
            return data;
        }
        CompoundTag tag = root.m_128469_(TAG);
        if (tag.m_128441_("state")) {
            data.state = VaultGearState.valueOf(tag.m_128461_("state"));
        }
        if (tag.m_128441_("rarity")) {
            data.rarity = VaultGearRarity.valueOf(tag.m_128461_("rarity"));
        }
        data.itemLevel = tag.m_128451_("level");
        data.model = tag.m_128441_("model") ? new ResourceLocation(tag.m_128461_("model")) : null;
        ListTag list = tag.m_128437_("attributes", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Object value = switch (entry.m_128461_("kind")) {
                case "int" -> entry.m_128451_("value");
                case "double" -> entry.m_128459_("value");
                default -> entry.m_128461_("value");
            };
            data.add(Type.valueOf(entry.m_128461_("type")), VaultGearAttribute.<Object>of(new ResourceLocation(entry.m_128461_("name"))), value);
        }
        return data;
    }

    public void write(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("state", state.name());
        if (rarity != null) {
            tag.m_128359_("rarity", rarity.name());
        }
        tag.m_128405_("level", itemLevel);
        if (model != null) {
            tag.m_128359_("model", model.toString());
        }
        ListTag list = new ListTag();
        attributes.forEach((type, instances) -> instances.forEach(instance -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("type", type.name());
            entry.m_128359_("name", String.valueOf(instance.getAttribute().getRegistryName()));
            if (instance.getValue() instanceof Integer number) {
                entry.m_128359_("kind", "int");
                entry.m_128405_("value", number);
            } else if (instance.getValue() instanceof Number number) {
                entry.m_128359_("kind", "double");
                entry.m_128347_("value", number.doubleValue());
            } else {
                entry.m_128359_("kind", "string");
                entry.m_128359_("value", String.valueOf(instance.getValue()));
            }
            list.add(entry);
        }));
        tag.m_128365_("attributes", list);
        stack.m_41784_().m_128365_(TAG, tag);
    }

    public <T> VaultGearData add(Type type, VaultGearAttribute<T> attribute, T value) {
        attributes.computeIfAbsent(type, t -> new ArrayList<>()).add(new VaultGearAttributeInstance<>(attribute, value));
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getFirstValue(VaultGearAttribute<T> attribute) {
        return attributes.values().stream().flatMap(List::stream)
                .filter(instance -> instance.getAttribute() == attribute)
                .map(instance -> (T) instance.getValue())
                .findFirst();
    }

    public VaultGearState getState() {
        return state;
    }

    public VaultGearData setState(VaultGearState state) {
        this.state = state;
        return this;
    }

    @Nullable
    public VaultGearRarity getRarity() {
        return rarity;
    }

    public VaultGearData setRarity(@Nullable VaultGearRarity rarity) {
        this.rarity = rarity;
        return this;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public VaultGearData setItemLevel(int itemLevel) {
        this.itemLevel = itemLevel;
        return this;
    }

    @Nullable
    public ResourceLocation getModel() {
        return model;
    }

    public VaultGearData setModel(@Nullable ResourceLocation model) {
        this.model = model;
        return this;
    }
}
