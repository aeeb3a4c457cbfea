// Stand-in for the Vault mod's JSON config base: reads <game dir>/<root><name>.json into this instance through its @Expose fields, or writes the reset defaults there.
package selnenor.vault.config;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonParseException;

import net.minecraftforge.fml.loading.FMLPaths;

public abstract class Config {
    private static final Logger LOGGER = LoggerFactory.getLogger(Config.class);

    protected String root = "config" + File.separator + "the_vault" + File.separator;

    public abstract String getName();

    protected abstract void reset();

    private Path configFile() {
        return FMLPaths.GAMEDIR.get().resolve(root + getName() + ".json");
    }

    /** Starts from the defaults, then reads the file over them; a missing file is written with the defaults. */
    public Config readConfig() {
        reset();
        Path file = configFile();
        if (!Files.exists(file)) {
            writeConfig();
            return this;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            gson().fromJson(reader, getClass());
        } catch (IOException | JsonParseException failed) {
            LOGGER.error("Could not read config {}, keeping defaults", file, failed);
        }
        return this;
    }

    public void writeConfig() {
        Path file = configFile();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                gson().toJson(this, writer);
            }
        } catch (IOException failed) {
            LOGGER.error("Could not write config {}", file, failed);
        }
    }

    private Gson gson() {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setPrettyPrinting()
                .registerTypeAdapter(getClass(), (InstanceCreator<Config>) type -> this)
                .create();
    }
}
