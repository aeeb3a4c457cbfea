package selnenor.vaultintegrations.altar;

import appeng.api.config.Actionable;
import appeng.api.config.FuzzyMode;
import appeng.api.exceptions.FailedConnectionException;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridConnection;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.INetworkNodeGraphEntry;
import com.refinedmods.refinedstorage.api.network.node.INetworkNode;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.network.NetworkNodeGraphEntry;
import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode;
import com.refinedmods.refinedstorage.blockentity.ControllerBlockEntity;

import selnenor.vault.VaultMod;
import selnenor.vault.altar.AltarInfusionRecipe;
import selnenor.vault.altar.RequiredItems;
import selnenor.vault.block.entity.VaultAltarTileEntity;
import selnenor.vaultintegrations.VaultIntegrations;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.init.VIBlocks;
import selnenor.vaultintegrations.init.VIConfigs;
import selnenor.vaultintegrations.inventory.UpgradeItemContainer;
import selnenor.vaultintegrations.mixin.NetworkNodeGraphAccessor;
import selnenor.vaultintegrations.util.VecUtils;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

/**
 * A Refined Storage network node that is also the listener for its own Applied Energistics managed
 * grid node. Each update it pulls items the linked altar's recipe still needs from whichever
 * network it reaches, and hands them to the conduit.
 */
public class AltarConduitNode extends NetworkNode implements IGridNodeListener<AltarConduitBlockEntity> {
    public static final ResourceLocation ID = VaultMod.id("altar_conduit_network_node");

    private AltarConduitBlockEntity altarConduit;
    private IManagedGridNode aeNode;
    private IGridConnection aeConnection;

    public AltarConduitNode(@NotNull AltarConduitBlockEntity altarConduit, Level level, BlockPos pos) {
        super(level, pos);
        this.owner = altarConduit.getOwner();

        // The AE node is built only when f_46443_ is false. Otherwise aeNode stays null and
        // updateAEConnections returns the constant.
        if (!this.level.f_46443_) {
            this.setupAE(level, pos);
        }
    }

    /**
     * Sets up an AEGridNode for the AltarConduit via the provided Level instance.
     *
     * @param level The {@link Level} where the Altar Conduit resides.
     * @param pos The {@link BlockPos} of the Altar Conduit.
     */
    private void setupAE(Level level, BlockPos pos) {
        // If no conduit block entity is found at pos, no AE node is created and aeNode stays null.
        if (this.getAltarConduit().isEmpty()) return;

        // Idle power is the integer RF usage divided by 2.5. For example, a config of 40 gives
        // 16.0.
        this.aeNode = GridHelper.createManagedNode(this.altarConduit, this)
                .setIdlePowerUsage(this.getEnergyUsage() / 2.5D)
                .setVisualRepresentation(AEItemKey.of((ItemLike) VIBlocks.ALTAR_CONDUIT_BLOCK.get()));

        // An owner is set only if the stored UUID resolves to a player now. Otherwise the node is
        // created without one.
        if (this.owner != null) {
            Player player = this.level.m_46003_(this.owner);
            if (player != null) {
                this.aeNode.setOwningPlayer(player);
            }
        }

        // create runs after every setter so the node is created with power, visual and owner
        // already applied.
        aeNode.create(level, pos);
    }

    /**
     * Returns the AEGridNode that has been initialized for the Altar Conduit.
     *
     * @return The AEGridNode that has been initialized for the Altar Conduit.
     */
    public IManagedGridNode getAeNode() {
        return this.aeNode;
    }

    /**
     * Checks if the following conditions have been met:
     *
     * - The {@link BlockEntity} position is loaded.
     * - The {@link BlockEntity} is on the logical server.
     * - The Altar Conduit has an associated Altar.
     * - The associated Altar is in the {@link selnenor.vault.block.entity.VaultAltarTileEntity.AltarState#ACCEPTING} state.
     * - The Altar's recipe is loaded.
     * - The Altar's recipe hasn't been completed.
     * - The Altar's associated player is online.
     *
     * @return If the above are met.
     */
    private boolean shouldUpdate() {
        if (this.level.m_46749_(this.pos) && !this.level.m_5776_()) {
            Optional<VaultAltarTileEntity> altarOptional = this.altarConduit.getAltar();
            if (altarOptional.isEmpty()) return false;

            VaultAltarTileEntity altar = altarOptional.get();

            if (altar.getAltarState() != VaultAltarTileEntity.AltarState.ACCEPTING) return false;

            AltarInfusionRecipe recipe = altar.getRecipe();
            // A null recipe or a completed one stops extraction. Otherwise the altar owner must
            // resolve to a player.
            if (recipe != null && !recipe.isComplete()) {
                Player player = this.level.m_46003_(altar.getOwner());
                return player != null;
            }
        }

        return false;
    }

    /**
     * Refreshes the Altar Conduit from the block entity at this node's position, if the {@code level} field is
     * populated, and returns it.
     *
     * @return The Altar Conduit wrapped in an {@link Optional}.
     */
    private Optional<AltarConduitBlockEntity> getAltarConduit() {
        // The block entity is re-read on every call so a replaced conduit is picked up. If nothing
        // valid is at pos, the previously cached conduit is returned.
        if (this.level != null) {
            BlockEntity blockEntity = this.level.m_7702_(this.pos);

            if (blockEntity instanceof AltarConduitBlockEntity conduit) {
                this.altarConduit = conduit;
            }
        }

        return Optional.ofNullable(this.altarConduit);
    }

    /**
     * It first updates the network connection with a connected RS network, if there is one. If not, it then updates
     * the AE network connection, if there is one. If both have failed to connect, then this update method will
     * return, otherwise it will continue.
     *
     * It then verifies the state of the associated Altar, ensuring that it is in a state that can be extracted from etc.
     * If any of the above fail, the method will return, and thus the Conduit will not extract any items.
     */
    @Override
    public void update() {
        super.update();

        if (this.getAltarConduit().isEmpty()) return;

        boolean aeConnected = false, rsConnected = false;

        // RS takes priority. AE is tried only when the RS step returns the constant, so at most
        // one of the two flags is true.
        BlockPos controllerPos = this.updateRSConnection();
        // These are reference comparisons against the BlockPos.f_121853_ constant. Only that
        // constant itself means "no controller"; any position returned from a controller counts as
        // connected.
        if (controllerPos != BlockPos.f_121853_) {
            rsConnected = true;
        } else {
            controllerPos = this.updateAEConnections();
            if (controllerPos != BlockPos.f_121853_) {
                aeConnected = true;
            }
        }

        if (controllerPos == BlockPos.f_121853_ || !this.shouldUpdate() || !this.isInRange(controllerPos)) return;

        UpgradeItemContainer upgrades = this.altarConduit.getUpgrades();
        int speed = this.getSpeed(upgrades);
        long gameTime = this.level.m_46467_();

        // Extraction runs only on ticks divisible by speed. With 0, 1, 2, 3 or 4 speed upgrades
        // that is every 13, 10, 7, 4 or 1 ticks. 13 is not a multiple of 3, so speed never becomes
        // 0 and the modulo cannot divide by zero. From 5 upgrades up, speed goes negative (5 gives
        // -2), which Java's % treats like its absolute value.
        if (gameTime % speed != 0) return;

        // 1 to 4 quantity upgrades map to 8, 32, 64 or 128 items. Any other count, including 0 or
        // 5 or more, gives 1.
        int quantityUpgrades = upgrades.getQuantityUpgradeCount();
        int maxItems = this.getQuantity(quantityUpgrades);
        boolean teleport = upgrades.getTeleportUpgradeCount() != 0;

        this.extractItems(controllerPos, aeConnected, rsConnected, maxItems, teleport);
    }

    /**
     * Extracts the required item from the connected RS {@link INetwork} or {@link IGrid}.
     *
     * @param controllerPos The {@link BlockPos} of the connected RS or AE Network, where extracted items start
     *                      from and are returned to.
     * @param aeConnected   If the Altar Conduit is connected to an AE Network.
     * @param rsConnected   If the Altar Conduit is connected to an RS Network.
     * @param maxItems      The max number of items that can be extracted at a single time.
     * @param teleport      If the Altar Conduit has a Teleportation Upgrade.
     */
    private void extractItems(BlockPos controllerPos, boolean aeConnected, boolean rsConnected, int maxItems, boolean teleport) {
        // orElseThrow and getRecipe are reached only after shouldUpdate confirmed, in this same
        // update, an altar with a non-null, incomplete recipe.
        List<RequiredItems> requiredItems = this.altarConduit.getAltar().orElseThrow().getRecipe().getRequiredItems().stream()
                .filter(required -> !required.isComplete()).toList();

        for (RequiredItems requiredItem : requiredItems) {
            // Items already floating toward the altar count against what is still missing, so the
            // conduit never overshoots. Example: 64 required, 20 present and 30 floating gives a
            // limit of min(maxItems, 14).
            int amountSent = altarConduit.getFloatingItemCount(requiredItem);
            if (amountSent >= requiredItem.getAmountRequired() - requiredItem.getCurrentAmount()) continue;

            int limit = Math.min(maxItems, requiredItem.getAmountRequired() - (requiredItem.getCurrentAmount() + amountSent));
            List<ItemStack> items = requiredItem.getItems().stream()
                    .filter(stack -> !this.altarConduit.getBlacklist().isBlacklisted(stack)).toList();

            for (ItemStack stack : items) {
                // In the RS branch the first successful extraction ends the whole call, so at most
                // one item type is pulled from RS per update.
                if (rsConnected) {
                    // rsConnected is set only after this node's network equalled the controller's
                    // network, which means network is non-null here.
                    ItemStack extracted = Objects.requireNonNull(this.network).extractItem(stack, limit, 0, Action.PERFORM);

                    if (!extracted.m_41619_() && extracted.m_41613_() > 0) {
                        // The item starts at the controller's centre plus a random offset between
                        // 0 and 0.35.
                        FloatingItem item = new FloatingItem(
                                ForgeRegistries.ITEMS.getKey(stack.m_41720_()),
                                Vec3.m_82512_(controllerPos)
                                        .m_82549_(VecUtils.getRandomOffset(0.0F, 0.35F)),
                                extracted.m_41613_()
                        );

                        // With a teleport upgrade the item is inserted at once, and anything the
                        // conduit refuses is returned to the controller. Without the upgrade it
                        // becomes a floating item.
                        if (teleport) {
                            if (!altarConduit.insertItem(item)) {
                                altarConduit.returnItems(List.of(item), controllerPos);
                            }
                        } else {
                            altarConduit.addFloatingItem(item);
                        }

                        return;
                    }
                } else if (aeConnected) {
                    // After a successful extraction the AE branch moves on to the next required
                    // item, so the candidate stacks of one required item share its limit.
                    IGrid grid = this.aeNode.getGrid();

                    // A null grid ends the whole extraction for this update, not just this stack.
                    if (grid == null) return;

                    KeyCounter cachedInventory = grid.getStorageService().getCachedInventory();
                    MEStorage inventory = grid.getStorageService().getInventory();

                    // The lookup uses the cached inventory view while extraction goes to the live
                    // inventory. Only the first fuzzy match is extracted from.
                    Collection<Object2LongMap.Entry<AEKey>> keys =
                            cachedInventory.findFuzzy(AEItemKey.of(stack.m_41720_()), FuzzyMode.IGNORE_ALL);

                    boolean sent = keys.stream().findFirst().map(key -> {

                        // MODULATE actually removes the items. limit is at most 128, so casting
                        // the returned long to int cannot overflow.
                        int amount = (int) inventory.extract(key.getKey(), limit, Actionable.MODULATE, IActionSource.empty());

                        if (amount != 0) {
                            FloatingItem item = new FloatingItem(
                                    ForgeRegistries.ITEMS.getKey(stack.m_41720_()),
                                    Vec3.m_82512_(controllerPos).m_82549_(VecUtils.getRandomOffset(0.0F, 0.35F)),
                                    amount
                            );

                            if (teleport) {
                                if (!altarConduit.insertItem(item)) {
                                    altarConduit.returnItems(List.of(item), controllerPos);
                                }
                            } else {
                                altarConduit.addFloatingItem(item);
                            }
                        }
                        return amount != 0;
                    }).orElse(false);
                    if (sent) break;
                }
            }
        }
    }

    /**
     * Gets the speed value from the Altar Conduit's Upgrades.
     *
     * @param upgrades A {@link UpgradeItemContainer} containing the Altar Conduit's extraction upgrades.
     * @return An int representing the Speed Upgrade contained in the {@code upgrades} container,
     *          or an int representing the default speed value.
     */
    private int getSpeed(UpgradeItemContainer upgrades) {
        int count = upgrades.getSpeedUpgradeCount();

        int speed = 13;

        // Each speed upgrade shortens the interval by 3 ticks from the base of 13.
        return speed - (count * 3);
    }

    /**
     * Gets an int representing the quantity of items the Altar Conduit can extract in a single tick
     * via the following algorithm-based upon the quantityUpgrades variable.
     *
     * 1: 8
     * 2: 32
     * 3: 64
     * 4: 128
     * Default: 1
     *
     * @param quantityUpgrades The number of Quantity Upgrades contained in the Altar Conduit's inventory.
     * @return An {@code int} representing the number of items the Altar Conduit can extract in a single tick.
     */
    private int getQuantity(int quantityUpgrades) {
        if (quantityUpgrades == 1) {
            return 8;
        } else if (quantityUpgrades == 2) {
            return 32;
        } else if (quantityUpgrades == 3) {
            return 64;
        } else if (quantityUpgrades == 4) {
            return 128;
        }

        return 1;
    }

    /**
     * Returns {@code true} if the Altar Conduit is within range of the RSController, or ME Controller.
     *
     * @param controllerPos The BlockPos of the Controller.
     * @return This node is within range of the controller.
     */
    private boolean isInRange(BlockPos controllerPos) {
        // distanceSqr is compared with the squared maximum. For example, a max of 16 allows up to
        // 256.
        double maxDistance = VIConfigs.ALTAR_CONDUIT.getMaxDistance();
        double distanceSqr = controllerPos.m_123331_(this.pos);

        return distanceSqr <= (maxDistance * maxDistance);
    }

    /**
     * Returns the rf usage of the node.
     * @return The rf usage.
     */
    public int getEnergyUsage() {
        // The configured value is truncated, so 12.9 becomes 12.
        return (int) VIConfigs.ALTAR_CONDUIT.getRFUsagePerTick();
    }

    /**
     * @return The id of the node.
     */
    public ResourceLocation getId() {
        return ID;
    }

    /**
     * Checks if the Altar Conduit is currently connected to a linked RS Controller, and if it is not connected yet,
     * connects it to the controller's network.
     *
     * @return The BlockPos of the RS Controller, or {@link BlockPos#f_121853_}.
     */
    private BlockPos updateRSConnection() {
        Optional<ControllerBlockEntity> rsController = this.altarConduit.getRSController();
        if (rsController.isEmpty()) return BlockPos.f_121853_;

        // thisNetwork may be null before the first connection. Calling equals on the controller's
        // network handles that case.
        INetwork thisNetwork = this.getNetwork(), controllerNetwork = rsController.get().getNetwork();
        if (controllerNetwork.equals(thisNetwork)) return rsController.get().m_58899_();

        this.onConnected(controllerNetwork);
        // The network is read again after onConnected, and the position is returned only if the
        // join took effect.
        INetwork connected = this.getNetwork();
        if (connected != null && connected.equals(controllerNetwork)) return rsController.get().m_58899_();

        return BlockPos.f_121853_;
    }

    /**
     * Fires when the Altar Conduit connects to the RS Network. Adds the Altar Conduit to the RS network if it is
     * not already active in the RS Network's Graph Entries set.
     *
     * @param controllerNetwork The network this AltarConduitNode was just connected to.
     */
    @Override
    public void onConnected(INetwork controllerNetwork) {
        super.onConnected(controllerNetwork);

        // Graph entries are read through the mixin accessor and edited in place. The node is added
        // only if no entry already holds it, so repeated connects never duplicate it.
        Set<INetworkNodeGraphEntry> entries = ((NetworkNodeGraphAccessor) controllerNetwork.getNodeGraph()).getEntries();
        boolean exists = false;

        for (INetworkNodeGraphEntry entry : entries) {
            INetworkNode node = entry.getNode();
            if (node.equals(this)) {
                exists = true;
            }
        }

        if (!exists) {
            entries.add(new NetworkNodeGraphEntry(this));
        }
    }

    /**
     * Fires when the Altar Conduit is disconnected from the RS Network. Invalidates the node graph of the network
     * still held by this node and removes this node from the level's network node manager.
     *
     * @param network The network this AltarConduitNode was just disconnected from.
     */
    @Override
    public void onDisconnected(INetwork network) {
        super.onDisconnected(network);

        // This invalidates whichever network the node still references after super.onDisconnected.
        if (this.network != null) {
            VaultIntegrations.LOGGER.info("AltarConduitNode#onDisconnected(): Invalidating...");
            this.network.getNodeGraph().invalidate(Action.PERFORM, this.network.getLevel(), this.network.getPosition());
            VaultIntegrations.LOGGER.info("AltarConduitNode#onDisconnected(): Invalidation Complete...");
        }

        if (this.level instanceof ServerLevel serverLevel) {
            API.instance().getNetworkNodeManager(serverLevel).removeNode(this.pos);
        }
    }

    /**
     * Disconnects the Altar Conduit from the AE and RS Networks it is currently connected to.
     *
     * This method will destroy the Altar Conduit's {@link IManagedGridNode} if it exists.
     */
    public void disconnect() {
        // The AE node is destroyed before the RS side is torn down.
        if (this.aeNode != null) {
            this.aeNode.destroy();
        }

        if (this.network != null) {
            VaultIntegrations.LOGGER.info("AltarConduitNode#disconnect(): Invalidating...");
            this.network.getNodeGraph().invalidate(Action.PERFORM, this.network.getLevel(), this.network.getPosition());
            VaultIntegrations.LOGGER.info("AltarConduitNode#disconnect(): Invalidation Complete...");
            // onDisconnected invalidates and removes the node again, so both steps can run twice
            // in one disconnect.
            this.onDisconnected(this.network);
        }

        if (this.level instanceof ServerLevel serverLevel) {
            API.instance().getNetworkNodeManager(serverLevel).removeNode(this.pos);
        }
    }

    /**
     * Checks if the Altar Conduit is currently connected to a linked ME Controller, and if it is not connected yet,
     * creates a grid connection to the controller.
     *
     * @return The BlockPos of the ME Controller, or {@link BlockPos#f_121853_}.
     */
    private BlockPos updateAEConnections() {
        if (this.aeNode == null) return BlockPos.f_121853_;

        IGridNode node = this.aeNode.getNode();
        if (node == null) return BlockPos.f_121853_;

        Optional<appeng.blockentity.networking.ControllerBlockEntity> aeControllerOptional = this.altarConduit.getAEController();
        if (aeControllerOptional.isEmpty()) return BlockPos.f_121853_;

        appeng.blockentity.networking.ControllerBlockEntity aeController = aeControllerOptional.get();

        try {
            IGridNode controllerGridNode = aeController.getGridNode();
            // aeConnection is null until the first connection is made, so the first call falls
            // through and creates it. Later calls reuse it while the controller still lists it.
            if (controllerGridNode != null && controllerGridNode.getConnections().contains(this.aeConnection)) {
                return aeController.m_58899_();
            } else if (controllerGridNode != null) {
                this.aeConnection = GridHelper.createGridConnection(node, controllerGridNode);
                return aeController.m_58899_();
            }

        } catch (FailedConnectionException ignored) {
            return aeController.m_58899_();
        }

        return BlockPos.f_121853_;
    }

    /**
     * Empty method associated with the
     * {@link IGridNodeListener#onSecurityBreak(Object, IGridNode)} method.
     *
     * @param altarConduitBlockEntity The {@link AltarConduitBlockEntity} this {@link AltarConduitNode} is associated with.
     * @param iGridNode The {@link IGridNode} associated with this {@link AltarConduitNode}.
     */
    @Override
    public void onSecurityBreak(AltarConduitBlockEntity altarConduitBlockEntity, IGridNode iGridNode) {

    }

    /**
     * Empty method associated with the
     * {@link IGridNodeListener#onSaveChanges(Object, IGridNode)} method.
     *
     * @param altarConduitBlockEntity The {@link AltarConduitBlockEntity} this {@link AltarConduitNode} is associated with.
     * @param iGridNode The {@link IGridNode} associated with this {@link AltarConduitNode}.
     */
    @Override
    public void onSaveChanges(AltarConduitBlockEntity altarConduitBlockEntity, IGridNode iGridNode) {

    }
}
