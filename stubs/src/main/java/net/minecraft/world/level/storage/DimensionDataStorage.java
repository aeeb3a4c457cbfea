// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage: creates, caches, reads and saves SavedData files in a folder.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<String, SavedData> f_78144_ = new HashMap<>();
    private final File f_78146_;

    public DimensionDataStorage(File dataFolder) {
        this.f_78146_ = dataFolder;
    }

    private File m_78156_(String name) {
        return new File(f_78146_, name + ".dat");
    }

    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> reader, Supplier<T> factory, String name) {
        T data = m_164858_(reader, name);
        if (data != null) {
            return data;
        }
        T created = factory.get();
        m_164855_(name, created);
        return created;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> reader, String name) {
        SavedData data = f_78144_.get(name);
        if (data == null && !f_78144_.containsKey(name)) {
            data = readSavedData(reader, name);
            f_78144_.put(name, data);
        }
        return (T) data;
    }

    @Nullable
    private <T extends SavedData> T readSavedData(Function<CompoundTag, T> reader, String name) {
        try {
            File file = m_78156_(name);
            if (file.exists()) {
                CompoundTag tag = m_78158_(name);
                return reader.apply(tag.m_128469_("data"));
            }
        } catch (Exception failed) {
            LOGGER.error("Error loading saved data: {}", name, failed);
        }
        return null;
    }

    public void m_164855_(String name, SavedData data) {
        f_78144_.put(name, data);
    }

    /**
     * Returns the tag as stored; Minecraft's takes a data version and upgrades older files through
     * its data fixer before returning.
     */
    public CompoundTag m_78158_(String name) throws IOException {
        try (PushbackInputStream input = new PushbackInputStream(new FileInputStream(m_78156_(name)), 2)) {
            if (isGzip(input)) {
                return NbtIo.m_128939_(input);
            }
            return NbtIo.m_128928_(new DataInputStream(input));
        }
    }

    private static boolean isGzip(PushbackInputStream input) throws IOException {
        byte[] header = new byte[2];
        int read = input.read(header, 0, 2);
        if (read > 0) {
            input.unread(header, 0, read);
        }
        return read == 2 && (header[0] & 0xFF) == 0x1F && (header[1] & 0xFF) == 0x8B;
    }

    public void m_78151_() {
        f_78144_.forEach((name, data) -> {
            if (data != null) {
                data.save(m_78156_(name));
            }
        });
    }
}
