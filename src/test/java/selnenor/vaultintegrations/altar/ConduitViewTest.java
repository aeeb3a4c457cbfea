/*
 * Round-trips a ConduitView through a FriendlyByteBuf. It checks that decoding reads every byte
 * that encoding wrote and gives back each field unchanged, except that the f_41852_ entries in the
 * two item lists are dropped.
 */
package selnenor.vaultintegrations.altar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import selnenor.vault.altar.AltarExoticPreference;
import selnenor.vaultintegrations.altar.ConduitView.PillarSide;
import selnenor.vaultintegrations.altar.ConduitView.PillarView;
import selnenor.vaultintegrations.altar.storage.LinkStatus;
import selnenor.vaultintegrations.init.VIItems;
import standin.ForgeStart;

class ConduitViewTest {

    @Test
    void aViewSurvivesEncodeAndDecodeFieldForFieldWithEmptyItemsDropped() throws Exception {
        ForgeStart.start();
        Item redstone = Items.f_42451_;
        Item card = VIItems.LINK_CARD.get();
        ConduitView view = new ConduitView(List.of(LinkStatus.READY, LinkStatus.NOT_LOADED, LinkStatus.NO_ACCESS), true,
                LinkStatus.OFFLINE, ConduitView.AltarStatus.ACCEPTING,
                List.of(new PillarView(List.of(new PillarSide(new ItemStack(redstone, 3), 300, 7, false), new PillarSide(new ItemStack(card), 5, 90000, true)), 2, 30), PillarView.DONE),
                List.of(redstone, Items.f_41852_, card), List.of(Items.f_41852_, card), AltarExoticPreference.WHEN_FOUND, true, false);

        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        view.encode(buffer);
        ConduitView read = ConduitView.decode(buffer);

        // No bytes left over means decode read exactly as much as encode wrote.
        assertEquals(0, buffer.unwrap().readableBytes());
        // The pillars are taken from the decoded view here and compared field by field below,
        // because their sides hold ItemStacks; the item lists are expected to keep only redstone
        // and the card.
        assertEquals(new ConduitView(view.linkStatuses(), true, LinkStatus.OFFLINE, ConduitView.AltarStatus.ACCEPTING, read.pillars(),
                List.of(redstone, card), List.of(card), AltarExoticPreference.WHEN_FOUND, true, false), read);
        assertEquals(view.pillars().stream().map(ConduitViewTest::fields).toList(), read.pillars().stream().map(ConduitViewTest::fields).toList());
    }

    /**
     * Flattens a pillar into plain values: both gains, plus for each side the icon's item and
     * count, needed, found and exotic.
     */
    private static List<Object> fields(PillarView pillar) {
        return List.of(pillar.exoticCapacityGain(), pillar.exoticTimeGainSeconds(), pillar.sides().stream()
                .map(side -> List.of(side.icon().m_41720_(), side.icon().m_41613_(), side.needed(), side.found(), side.exotic())).toList());
    }
}
