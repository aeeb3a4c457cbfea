// Stand-in for AE2's appeng.api.networking.IGrid: a grid and the services it offers.
package appeng.api.networking;

import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.security.ISecurityService;
import appeng.api.networking.storage.IStorageService;

public interface IGrid {
    IStorageService getStorageService();

    IEnergyService getEnergyService();

    ISecurityService getSecurityService();
}
