// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode: a player's right-click on a block (Forge's onItemUseFirst, then the block's use, then the item's useOn) and breaking a block (Forge's BreakEvent first).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.f_9245_ = player;
    }

    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        UseOnContext context = new UseOnContext(player, hand, hit);
        if (!stack.m_41619_()) {
            InteractionResult first = stack.m_41720_().onItemUseFirst(stack, context);
            if (first != InteractionResult.PASS) {
                return first;
            }
        }
        boolean bypass = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        if (!(player.m_6144_() && bypass)) {
            InteractionResult used = level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit);
            if (used.m_19077_()) {
                return used;
            }
        }
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41720_().m_6225_(context);
    }

    // No loot tables here: the block drops only what its own removal code drops.
    public boolean m_9280_(BlockPos pos) {
        Level level = f_9245_.f_19853_;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), f_9245_))) {
            return false;
        }
        return level.m_46961_(pos, false);
    }
}
