/*
 * Loads storage_fixes.json from the Forge config directory lazily, once, and caches it. On load it
 * adds any missing "enabled" flag and default settings for every StorageFix, validates their
 * types, and rewrites the file only when something was added. isEnabled and getSetting then read
 * from the completed object, so they never see a missing entry. Any unreadable or ill-typed file
 * surfaces as an IllegalStateException that names the path.
 */
package selnenor.vaultintegrations.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

public final class StorageFixConfig {
	private static final String ENABLED_KEY = "enabled";
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Set once by getLoadedConfig under its lock, and null until the first successful load.
	 */
	private static JsonObject loadedConfig;

	private StorageFixConfig() {
	}

	public static boolean isEnabled(StorageFix fix) {
		// After completion every entry has a boolean "enabled", so this lookup cannot miss.
		return getFixEntry(fix).get(ENABLED_KEY).getAsBoolean();
	}

	public static int getSetting(StorageFix fix, String settingName) {
		// Names are checked against the defaults so that a misspelled setting fails with a clear
		// message instead of a null element.
		if (!fix.getDefaultSettings().containsKey(settingName)) {
			throw new IllegalArgumentException("Storage fix " + fix.getConfigKey()
					+ " has no setting named " + settingName);
		}
		return getFixEntry(fix).get(settingName).getAsInt();
	}

	private static JsonObject getFixEntry(StorageFix fix) {
		return getLoadedConfig().getAsJsonObject(fix.getConfigKey());
	}

	private static synchronized JsonObject getLoadedConfig() {
		if (loadedConfig == null) {
			// If loading throws, the field stays null and the next call retries the read.
			loadedConfig = readAndCompleteConfig(getConfigPath());
		}
		return loadedConfig;
	}

	private static Path getConfigPath() {
		return FMLPaths.CONFIGDIR.get().resolve("vaultintegrations").resolve("storage_fixes.json");
	}

	private static JsonObject readAndCompleteConfig(Path configPath) {
		// A missing file starts as an empty object; every value is then added, so the defaults get
		// written out.
		JsonObject config = Files.exists(configPath) ? readConfig(configPath) : new JsonObject();
		boolean addedMissingValues = false;

		for (StorageFix fix : StorageFix.values()) {
			JsonElement existingEntry = config.get(fix.getConfigKey());
			// Entries that are not objects are rejected, while keys that match no fix are left
			// untouched and kept in the file.
			if (existingEntry != null && !existingEntry.isJsonObject()) {
				throw new IllegalStateException(configPath + ": \"" + fix.getConfigKey()
						+ "\" must be an object like {\"enabled\": true}");
			}

			JsonObject fixEntry = existingEntry == null ? new JsonObject() : existingEntry.getAsJsonObject();
			// The results are ORed, so a single added value anywhere triggers the rewrite.
			addedMissingValues |= addMissingValue(fixEntry, ENABLED_KEY, true);
			for (Map.Entry<String, Integer> setting : fix.getDefaultSettings().entrySet()) {
				addedMissingValues |= addMissingValue(fixEntry, setting.getKey(), setting.getValue());
			}
			validateEntry(configPath, fix, fixEntry);
			// For an existing entry this re-adds the same mutated object; for a new entry it
			// inserts it.
			config.add(fix.getConfigKey(), fixEntry);
		}

		if (addedMissingValues) {
			// Writes the whole object, including user values and unknown keys, as pretty-printed
			// JSON.
			writeConfig(configPath, config);
		}
		return config;
	}

	private static boolean addMissingValue(JsonObject fixEntry, String name, Object defaultValue) {
		if (fixEntry.has(name)) {
			return false;
		}
		// true becomes a JSON boolean and an Integer default becomes a JSON number.
		fixEntry.add(name, GSON.toJsonTree(defaultValue));
		return true;
	}

	private static void validateEntry(Path configPath, StorageFix fix, JsonObject fixEntry) {
		// For example, "enabled": "yes" is rejected here, because only a JSON boolean passes.
		if (!fixEntry.get(ENABLED_KEY).isJsonPrimitive() || !fixEntry.getAsJsonPrimitive(ENABLED_KEY).isBoolean()) {
			throw new IllegalStateException(configPath + ": \"" + fix.getConfigKey() + "." + ENABLED_KEY
					+ "\" must be true or false");
		}
		for (String settingName : fix.getDefaultSettings().keySet()) {
			JsonElement value = fixEntry.get(settingName);
			if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
				throw new IllegalStateException(configPath + ": \"" + fix.getConfigKey() + "." + settingName
						+ "\" must be a whole number");
			}
		}
	}

	private static JsonObject readConfig(Path configPath) {
		try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
			JsonElement root = JsonParser.parseReader(reader);
			if (!root.isJsonObject()) {
				throw new IllegalStateException(configPath + " must contain a JSON object");
			}
			return root.getAsJsonObject();
		} catch (IOException | JsonParseException exception) {
			throw new IllegalStateException("Could not read " + configPath + ": " + exception.getMessage(), exception);
		}
	}

	private static void writeConfig(Path configPath, JsonObject config) {
		try {
			// Creates the vaultintegrations folder on first run.
			Files.createDirectories(configPath.getParent());
			try (Writer writer = Files.newBufferedWriter(configPath, StandardCharsets.UTF_8)) {
				GSON.toJson(config, writer);
			}
		} catch (IOException exception) {
			throw new IllegalStateException("Could not write " + configPath + ": " + exception.getMessage(), exception);
		}
	}
}
