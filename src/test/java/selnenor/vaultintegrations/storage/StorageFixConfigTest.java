/*
 * Checks StorageFixConfig against the real storage_fixes.json in the Forge config folder. Reading
 * any value leaves the file holding every fix with enabled true and its default settings. A
 * setting of the wrong type makes the lookup throw an IllegalStateException whose message begins
 * with the file path and the dotted key, and an unknown setting name throws
 * IllegalArgumentException. The second test overwrites the shared file, so it keeps the old text
 * and writes it back in finally, clearing the cached config both after writing and after restoring
 * so the next call rereads the file.
 */
package selnenor.vaultintegrations.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;

class StorageFixConfigTest {
    private static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve("vaultintegrations/storage_fixes.json");

    @Test
    void missingValuesAreWrittenWithTheirDefaults() throws Exception {
        // The result is not checked; the call is made only so the config gets loaded and the file
        // written before it is read below.
        StorageFixConfig.isEnabled(StorageFix.REFINED_STORAGE_LAZY_ENERGY);

        JsonObject written = JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
        for (StorageFix fix : StorageFix.values()) {
            JsonObject entry = written.getAsJsonObject(fix.getConfigKey());
            assertTrue(entry.get("enabled").getAsBoolean(), fix.getConfigKey());
            fix.getDefaultSettings().forEach((name, value) -> assertEquals(value, entry.get(name).getAsInt()));
        }
        // The lazy energy fix's recalculation interval defaults to 20 ticks.
        assertEquals(20, StorageFixConfig.getSetting(StorageFix.REFINED_STORAGE_LAZY_ENERGY, "energyRecalculationIntervalTicks"));
    }

    @Test
    void aWrongTypeIsRefusedNamingTheFile() throws Exception {
        String kept = Files.readString(CONFIG);
        try {
            Files.writeString(CONFIG, "{\"refinedStorageGridPacketCap\": {\"enabled\": true, \"maxSlicesPerMessage\": \"many\"}}");
            forgetLoadedConfig();
            IllegalStateException refused = assertThrows(IllegalStateException.class,
                    () -> StorageFixConfig.isEnabled(StorageFix.REFINED_STORAGE_GRID_PACKET_CAP));
            // The expected prefix joins the fix key and the setting name with a dot, so any change
            // to the message format must keep the path first and that key order.
            assertTrue(refused.getMessage().startsWith(CONFIG + ": \"refinedStorageGridPacketCap.maxSlicesPerMessage\""), refused.getMessage());
        } finally {
            Files.writeString(CONFIG, kept);
            forgetLoadedConfig();
        }
    }

    @Test
    void anUnknownSettingNameIsRefused() {
        assertThrows(IllegalArgumentException.class,
                () -> StorageFixConfig.getSetting(StorageFix.REFINED_STORAGE_LAZY_ENERGY, "energyRecalculationInterval"));
    }

    /**
     * Sets the private static field loadedConfig to null so the next StorageFixConfig call loads
     * the file again instead of reusing the values cached by the previous load.
     */
    private static void forgetLoadedConfig() throws ReflectiveOperationException {
        Field loaded = StorageFixConfig.class.getDeclaredField("loadedConfig");
        loaded.setAccessible(true);
        loaded.set(null, null);
    }
}
