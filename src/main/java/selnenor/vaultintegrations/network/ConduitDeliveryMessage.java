/*
 * Builds, sends and receives a short summary of an altar conduit delivery. The server sums the
 * delivered counts and picks a bounded set of icons, then sends the message to every client
 * tracking the conduit's chunk. The client decodes it, trims the icon list to the bound again, and
 * passes it to AltarConduitClient on its main thread. encode and decode must read and write the
 * fields in the same order.
 */
package selnenor.vaultintegrations.network;

import selnenor.vaultintegrations.altar.AltarDelivery;
import selnenor.vaultintegrations.client.AltarConduitClient;
import selnenor.vaultintegrations.init.VINetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record ConduitDeliveryMessage(BlockPos pos, List<ItemStack> icons, long deliveredItems, int ticks) {

    public static final int MOST_ICONS = 16;

    /// Carries only a summary of the delivery: its total item count and a bounded, count-weighted
    /// scatter of its item kinds, never the full item list.
    public static void sendAround(ServerLevel level, BlockPos pos, List<AltarDelivery.DeliveredItem> delivered, int ticks) {
        // The total is a long, so large batches with big per-entry counts can add up without
        // overflowing an int.
        long deliveredItems = delivered.stream().mapToLong(AltarDelivery.DeliveredItem::count).sum();
        ConduitDeliveryMessage message = new ConduitDeliveryMessage(pos, iconsFor(delivered, deliveredItems), deliveredItems, ticks);
        // Only players tracking the chunk that holds pos receive the message.
        VINetwork.CHANNEL.send(PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(pos)), message);
    }

    /// Up to [#MOST_ICONS] icons, each share proportional to its item count: a batch that is 90% ore is drawn
    /// mostly in ore rather than as an even sample of its kinds. Every listed kind gets at least one icon
    /// while room remains.
    private static List<ItemStack> iconsFor(List<AltarDelivery.DeliveredItem> delivered, long deliveredItems) {
        List<ItemStack> icons = new ArrayList<>();
        for (AltarDelivery.DeliveredItem entry : delivered) {
            if (icons.size() >= MOST_ICONS) {
                break;
            }
            // Worked example: with 100 items in total, an entry of 90 gets round(90/100*16) = 14
            // icons and an entry of 10 gets round(1.6) = 2, which fills all 16. An entry of 1 out
            // of 1000 rounds to 0 and is raised to 1 by the loop bound. When the total is zero or
            // less, every entry gets one icon.
            long share = deliveredItems <= 0 ? 1 : Math.round(entry.count() / (double) deliveredItems * MOST_ICONS);
            // Entries earlier in the list are served first, so when they fill the 16 slots, the
            // later kinds get no icon at all.
            for (long shown = 0; shown < Math.max(1, share) && icons.size() < MOST_ICONS; shown++) {
                icons.add(new ItemStack(entry.item()));
            }
        }
        return icons;
    }

    public static void encode(ConduitDeliveryMessage message, FriendlyByteBuf buffer) {
        buffer.m_130064_(message.pos());
        // Written as a length-prefixed list of stacks, which decode reads back with the matching
        // list reader.
        buffer.m_178352_(message.icons(), FriendlyByteBuf::m_130055_);
        buffer.m_130103_(message.deliveredItems());
        buffer.m_130130_(message.ticks());
    }

    public static ConduitDeliveryMessage decode(FriendlyByteBuf buffer) {
        BlockPos pos = buffer.m_130135_();
        List<ItemStack> icons = buffer.m_178371_(ArrayList::new, FriendlyByteBuf::m_130267_);
        // Defensive clamp: never keep more icons than the bound, whatever was encoded.
        if (icons.size() > MOST_ICONS) {
            icons = new ArrayList<>(icons.subList(0, MOST_ICONS));
        }
        // The count and the ticks are read after pos and icons, and in that order, to match
        // encode.
        return new ConduitDeliveryMessage(pos, icons, buffer.m_130258_(), buffer.m_130242_());
    }

    public static void handle(ConduitDeliveryMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued for the main thread and runs only on the client distribution, so
        // AltarConduitClient is never touched on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> AltarConduitClient.receiveDelivery(message)));
        context.setPacketHandled(true);
    }
}
