// Stand-in for AE2's appeng.me.Grid with its storage, energy and security services.
package appeng.me;

import appeng.api.config.Actionable;
import appeng.api.config.SecurityPermissions;
import appeng.api.networking.IGrid;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.security.ISecurityService;
import appeng.api.networking.storage.IStorageService;
import appeng.api.stacks.KeyCounter;
import appeng.me.storage.NetworkStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class Grid implements IGrid {
    private final StorageService storageService;
    private final EnergyService energyService;
    private final SecurityService securityService = new SecurityService();

    public Grid(NetworkStorage storage, double storedPower) {
        this.storageService = new StorageService(storage);
        this.energyService = new EnergyService(storedPower);
    }

    @Override
    public StorageService getStorageService() {
        return this.storageService;
    }

    @Override
    public EnergyService getEnergyService() {
        return this.energyService;
    }

    @Override
    public SecurityService getSecurityService() {
        return this.securityService;
    }

    public static final class StorageService implements IStorageService {
        private final NetworkStorage inventory;

        StorageService(NetworkStorage inventory) {
            this.inventory = inventory;
        }

        @Override
        public NetworkStorage getInventory() {
            return this.inventory;
        }

        @Override
        public KeyCounter getCachedInventory() {
            // Builds a fresh counter on each call, so it never lags the storage; AE2 serves a
            // counter it refreshes once per grid tick.
            KeyCounter counter = new KeyCounter();
            this.inventory.getAvailableStacks(counter);
            return counter;
        }
    }

    public static final class EnergyService implements IEnergyService {
        private double stored;

        EnergyService(double stored) {
            this.stored = stored;
        }

        @Override
        public double extractAEPower(double amount, Actionable mode) {
            double taken = Math.max(0, Math.min(amount, this.stored));
            if (mode == Actionable.MODULATE) {
                this.stored -= taken;
            }
            return taken;
        }

    }

    /** With no player registered (no security station) everyone has every permission. */
    public static final class SecurityService implements ISecurityService {
        private final Map<UUID, Set<SecurityPermissions>> permissions = new HashMap<>();

        @Override
        public boolean hasPermission(Player player, SecurityPermissions permission) {
            if (this.permissions.isEmpty()) {
                return true;
            }
            Set<SecurityPermissions> granted = this.permissions.get(player.m_142081_());
            return granted != null && granted.contains(permission);
        }

        public void setPermissions(UUID player, Set<SecurityPermissions> granted) {
            this.permissions.put(player, Set.copyOf(granted));
        }
    }
}
