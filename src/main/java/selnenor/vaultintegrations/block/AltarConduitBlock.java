/*
 * Defines the altar conduit block: its shape, its ticking block entity, and what happens on
 * placement, removal and use. Placement records the owner and registers the position in
 * AltarConduitData, which allows one conduit per player; a second conduit is turned back into air.
 * Use first tries to feed or empty the linked Vault altar, then checks ownership before opening
 * the conduit screen. Removal unregisters the position, then drops the entity's contents and the
 * conduit item.
 */
package selnenor.vaultintegrations.block;

import selnenor.vault.block.entity.VaultAltarTileEntity;
import selnenor.vault.init.ModConfigs;
import selnenor.vault.util.BlockHelper;
import selnenor.vault.world.data.PlayerVaultAltarData;
import selnenor.vaultintegrations.altar.ConduitView;
import selnenor.vaultintegrations.altar.LegacyConduitParts;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.data.AltarConduitData;
import selnenor.vaultintegrations.init.VIBlocks;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AltarConduitBlock extends Block implements EntityBlock {

    /**
     * Covers the full block footprint but only 11 of 16 pixels high.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 11, 16);

    public AltarConduitBlock() {
        super(Properties.m_60926_(Blocks.f_50069_).m_60955_().m_60913_(1.5f, 3600000.0f));
    }

    @Override
    public @NotNull VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @Nullable BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return VIBlocks.ALTAR_CONDUIT_BLOCK_ENTITY.get().m_155264_(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        return BlockHelper.getTicker(type, VIBlocks.ALTAR_CONDUIT_BLOCK_ENTITY.get(), (ticking, pos, tickingState, blockEntity) -> {
            AltarConduitBlockEntity.tick(ticking, pos, tickingState, blockEntity);
        });
    }

    @Override
    public void m_6402_(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @Nullable LivingEntity placer, @NotNull ItemStack stack) {
        // Placement by a FakePlayer is undone at once by setting the position to air, and none of
        // the owner or location bookkeeping below runs.
        if (placer instanceof FakePlayer) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            return;
        }

        if (level.m_7702_(pos) instanceof AltarConduitBlockEntity blockEntity) {
            // An item carrying tag data may hold a legacy controller position; when
            // LegacyConduitParts finds one, the new entity is linked to it.
            if (stack.m_41783_() != null) {
                LegacyConduitParts.controllerPos(stack.m_41783_()).ifPresent(blockEntity::linkLegacyController);
            }
            if (placer != null) {
                blockEntity.setOwner(placer.m_142081_());
            }
            // The placed position is kept on the entity so that removal can also unregister it
            // from AltarConduitData.
            blockEntity.setPlacedPos(pos);
            if (placer instanceof ServerPlayer player) {
                // A false result means this player already has a conduit. The message reports that
                // stored location as "x y z", and the new block is removed.
                if (!AltarConduitData.get(player.f_8924_).setConduitLocation(player, pos)) {
                    BlockPos playerConduitLocation = AltarConduitData.get(player.f_8924_).getConduitLocation(player);
                    player.m_5661_(new TranslatableComponent("message.vaultintegrations.altar_conduit.one_per_player", playerConduitLocation.m_123341_() + " " + playerConduitLocation.m_123342_() + " " + playerConduitLocation.m_123343_()).m_130940_(ChatFormatting.RED), false);
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); // Air
                }
            }
        }
        super.m_6402_(level, pos, state, placer, stack);
    }

    @Override
    public void m_6810_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState newState, boolean isMoving) {
        // This runs only when the block itself changes, not on a state change of the same block,
        // so state updates never unregister or drop anything.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level instanceof ServerLevel && level.m_7702_(pos) instanceof AltarConduitBlockEntity blockEntity) {
                AltarConduitData serverData = AltarConduitData.get(((ServerLevel) level).m_142572_());
                serverData.removeConduitLocation(pos);
                // Both the current position and the one saved at placement are removed, so an
                // entry stored under either is cleared.
                if(blockEntity.getPlacedPos() != null) {
                    serverData.removeConduitLocation(blockEntity.getPlacedPos());
                }
                blockEntity.dropContents(level, pos);
                Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), new ItemStack(VIBlocks.ALTAR_CONDUIT_BLOCK_ITEM.get()));
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, Level level, BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // Off-hand use passes, so each click is handled once, by the main hand.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;

        if (level.m_7702_(pos) instanceof AltarConduitBlockEntity entity) {
            if (player instanceof ServerPlayer serverPlayer) {
                // The altar hand-off is tried before the owner check, so any player can feed or
                // empty the linked altar through another player's conduit.
                if (passRockToAltar(serverPlayer, entity)) {
                    return InteractionResult.SUCCESS;
                }
                if (!entity.isOwner(serverPlayer)) {
                    serverPlayer.m_5661_(new TranslatableComponent("message.vaultintegrations.altar_conduit.not_yours").m_130940_(ChatFormatting.RED), true);
                    return InteractionResult.FAIL;
                }

                // The view is built for the opening player. The buffer gets the position before
                // the view, so whatever decodes it must read them in that order.
                ConduitView view = entity.viewFor(serverPlayer.m_183503_(), serverPlayer);
                NetworkHooks.openGui(serverPlayer, entity, buffer -> {
                    buffer.m_130064_(pos);
                    view.encode(buffer);
                });
                return InteractionResult.SUCCESS;
            }

            // On the client the click is reported as handled without side effects.
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    private boolean passRockToAltar(ServerPlayer player, AltarConduitBlockEntity conduit) {
        // With no linked altar, the click falls through to the owner check and the screen.
        VaultAltarTileEntity altar = conduit.getAltar().orElse(null);
        if (altar == null) return false;

        ItemStack heldItem = player.m_21205_();
        var altarState = altar.getAltarState();
        // Adding input needs the altar to be IDLE and the held item to have an output configured
        // for this player.
        if (altarState == VaultAltarTileEntity.AltarState.IDLE && ModConfigs.VAULT_ALTAR.getOutput(heldItem, player.m_142081_()).isPresent()) {
            return markAltarDataChanged(player, altar.onAddInput(player, heldItem));
        }
        // Removing input needs a sneaking player with an empty main hand while the altar is
        // ACCEPTING or COMPLETE.
        if (player.m_6144_() && heldItem.m_41619_() && (altarState == VaultAltarTileEntity.AltarState.ACCEPTING || altarState == VaultAltarTileEntity.AltarState.COMPLETE)) {
            return markAltarDataChanged(player, altar.onRemoveInput(player.m_142081_()));
        }

        return false;
    }

    private boolean markAltarDataChanged(ServerPlayer player, InteractionResult result) {
        // Any result other than SUCCESS leaves the altar data untouched, and the click goes on to
        // the owner check.
        if (result != InteractionResult.SUCCESS) return false;
        PlayerVaultAltarData altarData = PlayerVaultAltarData.get(player.m_183503_());
        altarData.m_77762_();
        return true;
    }
}
