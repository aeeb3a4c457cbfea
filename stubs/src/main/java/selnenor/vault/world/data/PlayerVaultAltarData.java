// Stand-in for the Vault mod's per-player altar saved data: each player's altar item rules, kept in the overworld's data storage.
package selnenor.vault.world.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import selnenor.vault.altar.AltarExoticPreference;
import selnenor.vault.altar.AltarItemRules;

/**
 * Keeps one item-rule set per player UUID and marks the data dirty on each change; save writes
 * every player's priority list, blacklist and exotic preference under the UUID string, and load
 * rebuilds them, using DEFAULT for an unknown exotic name and dropping entries that read back as
 * empty stacks.
 */
public class PlayerVaultAltarData extends SavedData {
    private static final String DATA_NAME = "vault_altar_item_rules";

    private final Map<UUID, AltarItemRules> itemRules = new HashMap<>();

    public static PlayerVaultAltarData get(ServerLevel level) {
        return level.m_142572_().m_129783_().m_8895_().m_164861_(PlayerVaultAltarData::load, PlayerVaultAltarData::new, DATA_NAME);
    }

    public AltarItemRules getItemRules(UUID playerId) {
        return itemRules.getOrDefault(playerId, AltarItemRules.NONE);
    }

    public void setItemRules(UUID playerId, AltarItemRules rules) {
        itemRules.put(playerId, rules);
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        itemRules.forEach((id, rules) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128365_("priority", writeItems(rules.priorityOrder()));
            entry.m_128365_("blacklist", writeItems(rules.blacklist()));
            entry.m_128359_("exotic", rules.exoticPreference().name());
            tag.m_128365_(id.toString(), entry);
        });
        return tag;
    }

    public static PlayerVaultAltarData load(CompoundTag tag) {
        PlayerVaultAltarData data = new PlayerVaultAltarData();
        for (String key : tag.m_128431_()) {
            CompoundTag entry = tag.m_128469_(key);
            AltarExoticPreference exotic = AltarExoticPreference.DEFAULT;
            for (AltarExoticPreference preference : AltarExoticPreference.values()) {
                if (preference.name().equals(entry.m_128461_("exotic"))) {
                    exotic = preference;
                }
            }
            data.itemRules.put(UUID.fromString(key), new AltarItemRules(
                    readItems(entry.m_128437_("priority", 10)), readItems(entry.m_128437_("blacklist", 10)), exotic));
        }
        return data;
    }

    private static ListTag writeItems(List<Item> items) {
        ListTag list = new ListTag();
        for (Item item : items) {
            list.add(new ItemStack(item).m_41739_(new CompoundTag()));
        }
        return list;
    }

    private static List<Item> readItems(ListTag list) {
        List<Item> items = new ArrayList<>();
        for (Tag entry : list) {
            ItemStack stack = ItemStack.m_41712_((CompoundTag) entry);
            if (!stack.m_41619_()) {
                items.add(stack.m_41720_());
            }
        }
        return items;
    }
}
