/*
 * Carries a player's edits of an altar conduit's settings from the client to the server. The
 * client sends position, two toggles and the item rules. On the main thread, the server checks
 * that the sender has that very conduit open in an AltarConduitContainer and owns it. Only then
 * does it apply the toggles to the block entity, save the rules in PlayerVaultAltarData for the
 * sender, and ask the container to refresh its view.
 */
package selnenor.vaultintegrations.network;

import selnenor.vault.altar.AltarExoticPreference;
import selnenor.vault.altar.AltarItemRules;
import selnenor.vault.world.data.PlayerVaultAltarData;
import selnenor.vaultintegrations.altar.ConduitView;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.container.AltarConduitContainer;
import selnenor.vaultintegrations.init.VINetwork;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record ConduitEditMessage(BlockPos pos, boolean stashEnabled, boolean requiresRedstone, AltarItemRules rules) {

    /// Sends the edited conduit settings to the server. The server applies every field only for the
    /// conduit's owner, and stores the item rules for the sending player.
    public static void send(BlockPos pos, boolean stashEnabled, boolean requiresRedstone, AltarItemRules rules) {
        VINetwork.CHANNEL.sendToServer(new ConduitEditMessage(pos, stashEnabled, requiresRedstone, rules));
    }

    public static void encode(ConduitEditMessage message, FriendlyByteBuf buffer) {
        buffer.m_130064_(message.pos());
        buffer.writeBoolean(message.stashEnabled());
        buffer.writeBoolean(message.requiresRedstone());
        // Priority order, then blacklist, then the exotic preference enum. decode must read them
        // in exactly this order.
        ConduitView.writeItems(buffer, message.rules().priorityOrder());
        ConduitView.writeItems(buffer, message.rules().blacklist());
        buffer.m_130068_(message.rules().exoticPreference());
    }

    public static ConduitEditMessage decode(FriendlyByteBuf buffer) {
        return new ConduitEditMessage(
                buffer.m_130135_(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                new AltarItemRules(ConduitView.readItems(buffer), ConduitView.readItems(buffer),
                        buffer.m_130066_(AltarExoticPreference.class))
        );
    }

    public static void handle(ConduitEditMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is taken from the context before the work is queued. It is null when the
        // message did not come from a player.
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            // Edits are applied only when the sender's open menu is a conduit container for the
            // same position. Any other pos, or a closed menu, drops the message silently.
            if (player != null
                    && player.f_36096_ instanceof AltarConduitContainer container
                    && container.getConduitPos().equals(message.pos())) {
                AltarConduitBlockEntity conduit = container.getConduit();
                // Toggles and rules are both gated on ownership. A non-owner with the menu open
                // changes nothing, not even their own rules.
                if (conduit != null && conduit.isOwner(player)) {
                    conduit.setStashEnabled(message.stashEnabled());
                    conduit.setRequiresRedstone(message.requiresRedstone());
                    // Item rules are stored per player in the world's altar data, keyed by the
                    // sender, and not on the conduit block entity.
                    PlayerVaultAltarData.get(player.m_183503_()).setItemRules(player.m_142081_(), message.rules());
                    container.refreshViewSoon();
                }
            }
        });
        context.setPacketHandled(true);
    }
}
