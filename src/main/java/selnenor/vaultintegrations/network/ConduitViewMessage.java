/*
 * Sends one conduit's ConduitView snapshot, with its position, from the server to a single player.
 * The view serializes itself after the position. On the client, the decoded message is passed to
 * AltarConduitClient.receiveView on the main thread.
 */
package selnenor.vaultintegrations.network;

import selnenor.vaultintegrations.altar.ConduitView;
import selnenor.vaultintegrations.client.AltarConduitClient;
import selnenor.vaultintegrations.init.VINetwork;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/// Server to client snapshot of one conduit's view, sent to a single player.
public record ConduitViewMessage(BlockPos pos, ConduitView view) {

    public static void send(ServerPlayer player, BlockPos pos, ConduitView view) {
        // Sent only to this player's connection, not to everyone tracking the chunk.
        VINetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ConduitViewMessage(pos, view));
    }

    public static void encode(ConduitViewMessage message, FriendlyByteBuf buffer) {
        buffer.m_130064_(message.pos());
        // ConduitView writes its own fields here; ConduitView.decode must read them back in the
        // same order after the position.
        message.view().encode(buffer);
    }

    public static ConduitViewMessage decode(FriendlyByteBuf buffer) {
        return new ConduitViewMessage(buffer.m_130135_(), ConduitView.decode(buffer));
    }

    public static void handle(ConduitViewMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs only on the client distribution, after being queued onto the main thread.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> AltarConduitClient.receiveView(message.pos(), message.view())));
        context.setPacketHandled(true);
    }
}
