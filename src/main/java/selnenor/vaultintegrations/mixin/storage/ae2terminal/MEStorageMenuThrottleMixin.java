/*
 * Throttles broadcastChanges for AE2 ME storage menus on the server, so the full method runs only
 * once per configured number of calls. A per-menu counter rises on each call. Between full runs,
 * only the toolbox menu ticks and the base container's m_38946_ runs, and the original body is
 * then cancelled. Client-side menus always take the original path.
 */
package selnenor.vaultintegrations.mixin.storage.ae2terminal;

import appeng.menu.AEBaseMenu;
import appeng.menu.ToolboxMenu;
import appeng.menu.me.common.MEStorageMenu;

import selnenor.vaultintegrations.storage.StorageFix;
import selnenor.vaultintegrations.storage.StorageFixConfig;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MEStorageMenu.class)
public abstract class MEStorageMenuThrottleMixin extends AEBaseMenu {
    @Shadow(remap = false)
    @Final
    private ToolboxMenu toolboxMenu;

    @Unique
    private int vaultintegrations$ticksSinceInventoryUpdate;

    protected MEStorageMenuThrottleMixin(MenuType<?> menuType, int containerId, Inventory playerInventory,
                                         Object host) {
        super(menuType, containerId, playerInventory, host);
    }

    @Inject(method = "broadcastChanges", at = @At("HEAD"), cancellable = true)
    private void vaultintegrations$updateInventoryEveryFewTicks(CallbackInfo callbackInfo) {
        if (!this.isServerSide()) {
            return;
        }

        // The interval is read on every call, so config changes reach menus that are already open.
        // A value of 1 or less turns throttling off.
        int updateInterval = StorageFixConfig.getSetting(StorageFix.APPLIED_ENERGISTICS_TERMINAL_THROTTLE,
                "terminalUpdateIntervalTicks");
        this.vaultintegrations$ticksSinceInventoryUpdate++;

        // Between full updates only the toolbox and the base container are synced
        if (updateInterval > 1 && this.vaultintegrations$ticksSinceInventoryUpdate < updateInterval) {
            this.toolboxMenu.tick();
            super.m_38946_();
            // Cancelling skips the rest of the original broadcastChanges for this call.
            callbackInfo.cancel();
            return;
        }

        this.vaultintegrations$ticksSinceInventoryUpdate = 0;
    }
}
