// Stand-in for the Vault mod's block helper: hands out a ticker only for the expected block entity type.
package selnenor.vault.util;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockHelper {
    private BlockHelper() {
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <A extends BlockEntity, E extends BlockEntity> BlockEntityTicker<A> getTicker(
            BlockEntityType<A> type, BlockEntityType<E> expected, BlockEntityTicker<? super E> ticker) {
        return type == expected ? (BlockEntityTicker<A>) ticker : null;
    }
}
