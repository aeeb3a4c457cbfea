// Stand-in for AE2's appeng.api.storage.StorageHelper: storage moves paid with grid power (1 AE per unit here).
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

public final class StorageHelper {
    private StorageHelper() {
    }

    public static long poweredExtraction(IEnergyService energy, MEStorage inv, AEKey what, long amount,
                                         IActionSource source, Actionable mode) {
        long possible = Math.min(inv.extract(what, amount, Actionable.SIMULATE, source), affordable(energy, amount));
        if (possible <= 0 || mode == Actionable.SIMULATE) {
            return Math.max(possible, 0);
        }
        long extracted = inv.extract(what, possible, Actionable.MODULATE, source);
        energy.extractAEPower(extracted, Actionable.MODULATE);
        return extracted;
    }

    public static long poweredInsert(IEnergyService energy, MEStorage inv, AEKey what, long amount,
                                     IActionSource source, Actionable mode) {
        long possible = Math.min(inv.insert(what, amount, Actionable.SIMULATE, source), affordable(energy, amount));
        if (possible <= 0 || mode == Actionable.SIMULATE) {
            return Math.max(possible, 0);
        }
        long inserted = inv.insert(what, possible, Actionable.MODULATE, source);
        energy.extractAEPower(inserted, Actionable.MODULATE);
        return inserted;
    }

    private static long affordable(IEnergyService energy, long amount) {
        return (long) Math.floor(energy.extractAEPower(amount, Actionable.SIMULATE) + 1e-9);
    }
}
