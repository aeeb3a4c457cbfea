/*
 * Finds the adapter that turns a linked block entity into storage by trying a fixed list in order
 * and taking the first whose canLink accepts it. The list is built on the first lookup and then
 * cached in a volatile field and never rebuilt, so the optional adapters are included only if
 * their mods were loaded at that moment. A mod-gated adapter is created through a Supplier, so it
 * is constructed only when its mod is present.
 */
package selnenor.vaultintegrations.altar.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fml.ModList;

public final class AltarStorageAdapters {
    /**
     * Mod ids checked against the loaded-mod list when the adapter list is built.
     */
    private static final String MEKANISM = "mekanism";
    private static final String STORAGE_DRAWERS = "storagedrawers";
    private static final String SIMPLE_STORAGE_NETWORK = "storagenetwork";

    private static volatile List<AltarStorageAdapter> adapters;

    private AltarStorageAdapters() {
    }

    /**
     * Returns empty only when no adapter accepts, which AltarLink.open reports as NOT_A_STORAGE.
     */
    public static Optional<AltarStorageAdapter> adapterFor(BlockEntity blockEntity) {
        for (AltarStorageAdapter adapter : adapters()) {
            if (adapter.canLink(blockEntity)) {
                return Optional.of(adapter);
            }
        }
        return Optional.empty();
    }

    private static List<AltarStorageAdapter> adapters() {
        List<AltarStorageAdapter> known = adapters;
        if (known == null) {
            known = build();
            adapters = known;
        }
        return known;
    }

    /** Order matters: the first adapter that can link wins, so the generic item handler comes last. */
    private static List<AltarStorageAdapter> build() {
        List<AltarStorageAdapter> built = new ArrayList<>();
        // Refined Storage and AE2 are added whatever mods are loaded, unlike the three adapters
        // below.
        built.add(new RefinedStorageAdapter());
        built.add(new AppliedEnergisticsAdapter());
        addWhenLoaded(built, MEKANISM, QioAdapter::new);
        addWhenLoaded(built, STORAGE_DRAWERS, StorageDrawersAdapter::new);
        addWhenLoaded(built, SIMPLE_STORAGE_NETWORK, SimpleStorageNetworkAdapter::new);
        built.add(new ItemHandlerAdapter());
        // List.copyOf gives an unmodifiable list, so the cached adapters cannot be changed once
        // stored.
        return List.copyOf(built);
    }

    private static void addWhenLoaded(List<AltarStorageAdapter> built, String modId, Supplier<AltarStorageAdapter> adapter) {
        if (ModList.get().isLoaded(modId)) {
            built.add(adapter.get());
        }
    }
}
