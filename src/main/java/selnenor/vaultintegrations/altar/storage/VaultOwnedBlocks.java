/*
 * Static type checks on two Vault block entities, answered directly instead of through capability
 * queries. The private constructor keeps the class from being instantiated.
 */
package selnenor.vaultintegrations.altar.storage;

import selnenor.vault.block.entity.VaultStashTileEntity;
import selnenor.vault.block.entity.VaultStorageChestTileEntity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Checks for owner-restricted Vault blocks that are answered directly rather than through a capability.
 */
public final class VaultOwnedBlocks {

    private VaultOwnedBlocks() {
    }

    /** Whether the block is a Vault stash crate. */
    public static boolean isStashCrate(BlockEntity blockEntity) {
        return blockEntity instanceof VaultStashTileEntity;
    }

    /** Whether the block is a Vault storage chest that the player does not own. */
    public static boolean belongsToSomeoneElse(BlockEntity blockEntity, Player player) {
        // Any block that is not a Vault storage chest counts as not belonging to someone else, so
        // only chests reach the ownership check.
        if (blockEntity instanceof VaultStorageChestTileEntity chest) {
            return !chest.isOwnedBy(player);
        }
        return false;
    }
}
