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
        return powered(energy, amount, mode, (units, how) -> inv.extract(what, units, how, source));
    }

    public static long poweredInsert(IEnergyService energy, MEStorage inv, AEKey what, long amount,
                                     IActionSource source, Actionable mode) {
        return powered(energy, amount, mode, (units, how) -> inv.insert(what, units, how, source));
    }

    private interface Move {
        long apply(long units, Actionable mode);
    }

    private static long powered(IEnergyService energy, long amount, Actionable mode, Move move) {
        long possible = Math.min(move.apply(amount, Actionable.SIMULATE), affordable(energy, amount));
        if (possible <= 0 || mode == Actionable.SIMULATE) {
            return Math.max(possible, 0);
        }
        long moved = move.apply(possible, Actionable.MODULATE);
        energy.extractAEPower(moved, Actionable.MODULATE);
        return moved;
    }

    private static long affordable(IEnergyService energy, long amount) {
        // AE2 also passes a PowerMultiplier to extractAEPower; this stub asks for exactly the
        // amount.
        return (long) Math.floor(energy.extractAEPower(amount, Actionable.SIMULATE) + 1e-9);
    }
}
