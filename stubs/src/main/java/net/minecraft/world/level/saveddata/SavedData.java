// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData: data with a dirty flag, written to a compressed file when dirty.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import net.minecraft.SharedConstants;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private static final Logger LOGGER = LogUtils.getLogger();
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        m_77760_(true);
    }

    public void m_77760_(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean m_77764_() {
        return dirty;
    }

    public void save(File file) {
        if (m_77764_()) {
            CompoundTag fileTag = new CompoundTag();
            fileTag.m_128365_("data", m_7176_(new CompoundTag()));
            fileTag.m_128405_("DataVersion", SharedConstants.m_183709_().getWorldVersion());
            try {
                NbtIo.m_128944_(fileTag, file);
            } catch (IOException failed) {
                LOGGER.error("Could not save data {}", this, failed);
            }
            m_77760_(false);
        }
    }
}
