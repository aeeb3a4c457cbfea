/*
 * Optional storage tweaks, each linking a JSON config key, a mixin sub-package under
 * MIXIN_PACKAGE_ROOT, the mod ids it needs and its default integer settings. isActive combines mod
 * presence from Forge's LoadingModList with the enabled flag read through StorageFixConfig, and
 * caches the result on first call. forMixinClass maps a mixin class name back to its fix by
 * package prefix. The default settings are what StorageFixConfig writes into the file and checks
 * against.
 */
package selnenor.vaultintegrations.storage;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.loading.LoadingModList;

public enum StorageFix {
	/**
	 * Each constant lists the config key, the short package name, mods(...) and settings(name,
	 * default, ...).
	 */
	SOPHISTICATED_HOTBAR_SWAP("sophisticatedHotbarKeySwap", "hotbarswap",
			mods("sophisticatedcore"), settings()),
	REFINED_STORAGE_SAFE_LOADING("refinedStorageSafeLoading", "rsload",
			mods("refinedstorage"), settings()),
	REFINED_STORAGE_SINGLE_VARIANT_EXTRACT("refinedStorageSingleVariantExtract", "singlevariant",
			mods("refinedstorage"), settings()),
	REFINED_STORAGE_GRID_PACKET_CAP("refinedStorageGridPacketCap", "gridpackets",
			mods("refinedstorage"), settings("maxSlicesPerMessage", 32)),
	REFINED_STORAGE_NO_FORCED_CHUNK_LOADS("refinedStorageNoForcedChunkLoads", "unloadedchunks",
			mods("refinedstorage"), settings()),
	SOPHISTICATED_CONTENTS_REQUEST_LOOKUP_ONLY("sophisticatedContentsRequestLookupOnly", "contentsrequest",
			mods("sophisticatedstorage"), settings()),
	REFINED_STORAGE_LAZY_ENERGY("refinedStorageLazyEnergy", "lazyenergy",
			mods("refinedstorage"), settings("energyRecalculationIntervalTicks", 20)),
	/**
	 * An empty mods() list makes allMatch true, so a fix like this one depends only on its config
	 * flag.
	 */
	VAULT_SORT_KEYS("vaultSortKeys", "sortkeys", mods(), settings()),
	APPLIED_ENERGISTICS_JEI_MISSING_ITEMS("appliedEnergisticsJeiMissingItems", "ae2jei",
			mods("ae2", "jei"), settings()),
	REFINED_STORAGE_TRACKER_CLEANUP("refinedStorageTrackerCleanup", "tracker",
			mods("refinedstorage"), settings("maxEntriesPerTracker", 4096)),
	REFINED_STORAGE_EXTERNAL_STORAGE_POLLING("refinedStorageExternalStoragePolling", "externalpolling",
			mods("refinedstorage"), settings("pollIntervalTicks", 10)),
	REFINED_STORAGE_BATCHED_REBUILDS("refinedStorageBatchedRebuilds", "rebuildbatch",
			mods("refinedstorage"), settings()),
	BACKGROUND_STORAGE_SAVES("backgroundStorageSaves", "backgroundsave",
			mods(), settings()),
	REFINED_STORAGE_CHANGED_DISKS_ONLY_SAVE("refinedStorageChangedDisksOnlySave", "rsdisksave",
			mods("refinedstorage"), settings()),
	DATA_FILES_SAVE_AFTER_CHUNKS("dataFilesSaveAfterChunks", "saveafterchunks",
			mods(), settings()),
	SOPHISTICATED_PACKED_BREAKS("sophisticatedPackedBreaks", "barrelpack",
			mods("sophisticatedstorage"), settings()),
	REFINED_STORAGE_SHIFT_CRAFT_ESCROW("refinedStorageShiftCraftEscrow", "shiftcraft",
			mods("refinedstorage"), settings()),
	REFINED_STORAGE_CRAFTING_PREVIEW_CAP("refinedStorageCraftingPreviewCap", "craftingpreview",
			mods("refinedstorage"), settings("maxCalculationMilliseconds", 1000)),
	APPLIED_ENERGISTICS_TERMINAL_THROTTLE("appliedEnergisticsTerminalThrottle", "ae2terminal",
			mods("ae2"), settings("terminalUpdateIntervalTicks", 4)),
	JEWELS_STORED_LEAN("jewelsStoredLean", "leanjewels", mods(), settings()),
	REFINED_STORAGE_HASH_INDEX("refinedStorageHashIndex", "rsindex",
			mods("refinedstorage"), settings()),
	SOPHISTICATED_COMPRESSION_SLOT_LIMITS("sophisticatedCompressionSlotLimits", "compressionlimits",
			mods("sophisticatedstorage"), settings());

	private static final String MIXIN_PACKAGE_ROOT = "selnenor.vaultintegrations.mixin.storage.";

	private final String configKey;
	private final String mixinPackage;
	private final List<String> requiredModIds;
	private final Map<String, Integer> defaultSettings;

	/**
	 * Null until the first isActive call; after that it holds the cached answer, and there is no
	 * locking around it.
	 */
	private Boolean active;

	StorageFix(String configKey, String mixinSubPackage, List<String> requiredModIds,
					  Map<String, Integer> defaultSettings) {
		this.configKey = configKey;
		// The trailing dot makes the prefix test in forMixinClass match whole package segments: a
		// class in ...storage.tracker.X matches "tracker", while one in ...storage.trackerx.X does
		// not.
		this.mixinPackage = MIXIN_PACKAGE_ROOT + mixinSubPackage + ".";
		this.requiredModIds = requiredModIds;
		// Copied into a LinkedHashMap so insertion order is kept for the config file, and wrapped
		// so callers cannot change the defaults.
		this.defaultSettings = Collections.unmodifiableMap(new LinkedHashMap<>(defaultSettings));
	}

	public String getConfigKey() {
		return configKey;
	}

	public Map<String, Integer> getDefaultSettings() {
		return defaultSettings;
	}

	public boolean areRequiredModsInstalled() {
		LoadingModList loadingModList = LoadingModList.get();
		// getModFileById returns null for an absent mod, so one missing id makes the fix
		// inapplicable.
		return requiredModIds.stream().allMatch(modId -> loadingModList.getModFileById(modId) != null);
	}

	public boolean isActive() {
		if (active == null) {
			// The mod check runs first, so the config file is not read for fixes whose mods are
			// absent; if isEnabled throws, active stays null and the next call tries again.
			active = areRequiredModsInstalled() && StorageFixConfig.isEnabled(this);
		}
		return active;
	}

	public static StorageFix forMixinClass(String mixinClassName) {
		// Returns the first fix whose package is a prefix of the class name, and throws if none
		// matches.
		return Arrays.stream(values())
				.filter(fix -> mixinClassName.startsWith(fix.mixinPackage))
				.findFirst()
				.orElseThrow(() -> new IllegalStateException("Storage fix mixin " + mixinClassName
						+ " is not in the package of any StorageFix"));
	}

	private static List<String> mods(String... modIds) {
		// List.of yields an immutable list.
		return List.of(modIds);
	}

	private static Map<String, Integer> settings(Object... namesAndDefaults) {
		Map<String, Integer> settings = new LinkedHashMap<>();
		// Arguments must alternate String name and Integer default; an odd count throws
		// ArrayIndexOutOfBoundsException and wrong types throw ClassCastException.
		for (int index = 0; index < namesAndDefaults.length; index += 2) {
			settings.put((String) namesAndDefaults[index], (Integer) namesAndDefaults[index + 1]);
		}
		return settings;
	}
}
