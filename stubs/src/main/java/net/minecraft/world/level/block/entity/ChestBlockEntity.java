// Stand-in for Minecraft's net.minecraft.world.level.block.entity.ChestBlockEntity with Forge's patch: a 27-slot chest exposing the item handler capability.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class ChestBlockEntity extends BlockEntity {
    public static final BlockEntityType<ChestBlockEntity> TYPE =
            BlockEntityType.Builder.<ChestBlockEntity>m_155273_(ChestBlockEntity::new).m_58966_(null);
    // Stand-in: the chest's slots, reachable for test set-up.
    public final ItemStackHandler items = new ItemStackHandler(27);
    private final LazyOptional<ItemStackHandler> itemCap = LazyOptional.of(() -> items);

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        this(TYPE, pos, state);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Unlike Forge's chest, this answers even after removal and never joins a double chest's
        // two inventories.
        return cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY ? itemCap.cast() : super.getCapability(cap, side);
    }
}
