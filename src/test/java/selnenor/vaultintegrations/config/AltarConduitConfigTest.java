/*
 * Points the standin.gameDir property at a temporary folder and registers the configs, so the
 * default altar_conduit.json is written there. The test then overwrites the file and registers
 * again, reading the values back through VIConfigs.ALTAR_CONDUIT. The expected defaults are 40 and
 * 50. checkIntervalTicks is raised to at least 10, deliveryTicks is held between 10 and 100, and a
 * zero or negative value falls back to its default.
 */
package selnenor.vaultintegrations.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import selnenor.vaultintegrations.init.VIConfigs;
import standin.ForgeStart;

class AltarConduitConfigTest {

    @Test
    void altarConduitJsonIsWrittenWithItsDefaultsAndReadBackSanitised(@TempDir Path gameDir) throws Exception {
        ForgeStart.start();
        String kept = System.getProperty("standin.gameDir");
        // The previous value is kept so the finally block can restore it.
        System.setProperty("standin.gameDir", gameDir.toString());
        try {
            VIConfigs.register();
            Path file = gameDir.resolve("config/vaultintegrations/altar_conduit.json");
            JsonObject written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            assertEquals(List.of(40, 50), List.of(written.get("checkIntervalTicks").getAsInt(), written.get("deliveryTicks").getAsInt()));

            // 5 is raised to the floor of 10, and 150 is cut to the ceiling of 100.
            assertEquals(List.of(10, 100), read(file, "{\"checkIntervalTicks\": 5, \"deliveryTicks\": 150}"));
            // Zero and -1 are not clamped to 10; they are replaced by the defaults 40 and 50.
            assertEquals(List.of(40, 50), read(file, "{\"checkIntervalTicks\": 0, \"deliveryTicks\": -1}"));
            // 60 passes through unchanged, and a deliveryTicks value of 3 is raised to 10.
            assertEquals(List.of(60, 10), read(file, "{\"checkIntervalTicks\": 60, \"deliveryTicks\": 3}"));
        } finally {
            System.setProperty("standin.gameDir", kept);
            // Registering again after the property is restored makes later tests read from the
            // original directory.
            VIConfigs.register();
        }
    }

    /**
     * Overwrites the file before registering, so each call reads only the JSON it was given.
     */
    private static List<Integer> read(Path file, String json) throws Exception {
        Files.writeString(file, json);
        VIConfigs.register();
        return List.of(VIConfigs.ALTAR_CONDUIT.getCheckIntervalTicks(), VIConfigs.ALTAR_CONDUIT.getDeliveryTicks());
    }
}
