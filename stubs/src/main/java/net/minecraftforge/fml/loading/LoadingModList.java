// Stand-in for Forge's net.minecraftforge.fml.loading.LoadingModList: the mod files the stand-in host reports as loaded.
package net.minecraftforge.fml.loading;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

public class LoadingModList {
    /**
     * Loaded mods come from a fixed list of ids here, while Forge builds the list from the mod
     * files it discovered.
     */
    private static final List<String> LOADED = List.of("minecraft", "forge", "vaultintegrations", "the_vault",
            "refinedstorage", "ae2", "jei", "mekanism", "storagedrawers", "storagenetwork", "sophisticatedcore",
            "sophisticatedstorage", "sophisticatedbackpacks", "quark", "craftingtweaks");
    private static final LoadingModList INSTANCE = new LoadingModList();

    private final Map<String, ModFileInfo> files = new LinkedHashMap<>();

    private LoadingModList() {
        LOADED.forEach(id -> files.put(id, new ModFileInfo(id)));
    }

    public static LoadingModList get() {
        return INSTANCE;
    }

    public ModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }
}
