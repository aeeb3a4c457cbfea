/*
 * Builds a compression chain of nugget, ingot and block, then asks a compression inventory part
 * with 4 slots for its slot definitions, with slot 1 preset to 10 ingots. It reads each
 * definition's slot limit through the mixin accessor to check that unset slots get computed limits
 * and the preset one keeps its count.
 */
package selnenor.vaultintegrations.storage.compressionlimits;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedstorage.upgrades.compression.CompressionInventoryPart;
import org.junit.jupiter.api.Test;
import selnenor.vaultintegrations.mixin.storage.compressionlimits.CompressionSlotDefinitionAccessor;

class CompressionLimitsTest {
    @Test
    void unsetSlotLimitsGetTheBaseLimitOfTheirItemAndSetOnesStay() {
        Item nugget = new Item(new Item.Properties());
        Item ingot = new Item(new Item.Properties());
        Item block = new Item(new Item.Properties().m_41487_(16));
        // Each call links an item to its next larger form, which gives the chain nugget, ingot,
        // block.
        CompressionInventoryPart.addCompressedForm(nugget, ingot);
        CompressionInventoryPart.addCompressedForm(ingot, block);
        CompressionInventoryPart part = new CompressionInventoryPart(new InventoryHandler(4, 4));

        Map<Integer, ?> definitions = part.getSlotDefinitions(nugget, 4, Map.of(1, new ItemStack(ingot, 10)));

        // The definitions are read in slot order. Slot 1, given 10 ingots, keeps 10, while the
        // unset slots 0, 2 and 3 get 256, 64 and 0.
        assertEquals(List.of(256, 10, 64, 0), definitions.values().stream()
                .map(definition -> ((CompressionSlotDefinitionAccessor) definition).vaultintegrations$getSlotLimit()).toList());
    }
}
