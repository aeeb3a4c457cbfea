/*
 * Records the removal of a wood storage block with PackedStorageDrops at the start of
 * StorageBlockBase.onRemove, while its block entity can still be looked up at the position. The
 * hook only observes and never cancels the removal.
 */
package selnenor.vaultintegrations.mixin.storage.barrelpack;

import selnenor.vaultintegrations.storage.barrelpack.PackedStorageDrops;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockBase;
import net.p3pp3rf1y.sophisticatedstorage.block.WoodStorageBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StorageBlockBase.class)
public abstract class StorageBlockBaseRemovalMixin {
    @Inject(method = "onRemove", at = @At("HEAD"))
    private void vaultintegrations$rememberRemovedStorage(
            BlockState state,
            Level level,
            BlockPos pos,
            BlockState newState,
            boolean isMoving,
            CallbackInfo callbackInfo
    ) {
        // Nothing is recorded when level.m_5776_() is true, or when state.m_60713_ matches the new
        // state's m_60734_.
        if (level.m_5776_() || state.m_60713_(newState.m_60734_())) {
            return;
        }

        // The pattern match also skips positions whose block entity is missing or of another type.
        if (level.m_7702_(pos) instanceof WoodStorageBlockEntity woodStorage) {
            PackedStorageDrops.rememberRemoval(level, pos, state, woodStorage);
        }
    }
}
