// Stand-in for the Vault mod's inscription data: size and entry ids kept in the stack's "inscription" tag.
package selnenor.vault.item.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/** Tag layout: inscription {size, entries: [{id}]}. */
public class InscriptionData {
    private final int size;
    private final List<String> entries;

    public InscriptionData(int size, List<String> entries) {
        this.size = size;
        this.entries = new ArrayList<>(entries);
    }

    public static InscriptionData from(ItemStack stack) {
        CompoundTag root = stack.m_41783_();
        CompoundTag tag = root == null ? new CompoundTag() : root.m_128469_("inscription");
        ListTag list = tag.m_128437_("entries", 10);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            entries.add(list.m_128728_(i).m_128461_("id"));
        }
        return new InscriptionData(tag.m_128451_("size"), entries);
    }

    public void write(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("size", size);
        ListTag list = new ListTag();
        for (String entry : entries) {
            CompoundTag item = new CompoundTag();
            item.m_128359_("id", entry);
            list.add(item);
        }
        tag.m_128365_("entries", list);
        stack.m_41784_().m_128365_("inscription", tag);
    }

    public int getSize() {
        return size;
    }

    public List<String> getEntries() {
        return entries;
    }
}
