// Stand-in for Sophisticated Storage's net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage: saved contents of storage items, by UUID.
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class ItemContentsStorage extends SavedData {
    private static final String SAVED_DATA_NAME = "sophisticatedstorage";
    private final Map<UUID, CompoundTag> storageContents = new HashMap<>();

    public static ItemContentsStorage get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(ItemContentsStorage::load, ItemContentsStorage::new, SAVED_DATA_NAME);
    }

    public static ItemContentsStorage load(CompoundTag tag) {
        ItemContentsStorage storage = new ItemContentsStorage();
        ListTag entries = tag.m_128437_("storageContents", 10);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.m_128728_(i);
            storage.storageContents.put(entry.m_128342_("uuid"), entry.m_128469_("contents"));
        }
        return storage;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag entries = new ListTag();
        storageContents.forEach((uuid, contents) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("uuid", uuid);
            entry.m_128365_("contents", contents);
            entries.add(entry);
        });
        tag.m_128365_("storageContents", entries);
        return tag;
    }

    public CompoundTag getOrCreateStorageContents(UUID storageUuid) {
        return storageContents.computeIfAbsent(storageUuid, uuid -> {
            m_77762_();
            return new CompoundTag();
        });
    }
}
