// Stand-in for AE2's appeng.api.networking.energy.IEnergyService: a grid's stored AE power.
package appeng.api.networking.energy;

import appeng.api.config.Actionable;

public interface IEnergyService {
    /** Takes up to amount power and returns what was (or would be) taken. */
    double extractAEPower(double amount, Actionable mode);
}
