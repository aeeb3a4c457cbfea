// Stand-in for Forge's net.minecraftforge.event.world.BlockEvent: block events; BreakEvent is a player breaking a block.
package net.minecraftforge.event.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final Level world;
    private final BlockPos pos;

    /**
     * The state argument is dropped and there is no getState here, unlike Forge's BlockEvent,
     * which keeps the block state.
     */
    public BlockEvent(Level world, BlockPos pos, BlockState state) {
        this.world = world;
        this.pos = pos;
    }

    public Level getWorld() {
        return world;
    }

    public BlockPos getPos() {
        return pos;
    }

    public static class BreakEvent extends BlockEvent {
        private final Player player;

        public BreakEvent(Level world, BlockPos pos, BlockState state, Player player) {
            super(world, pos, state);
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }
    }
}
