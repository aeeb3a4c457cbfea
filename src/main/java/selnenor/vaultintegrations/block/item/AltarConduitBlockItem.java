/*
 * Item form of the altar conduit block: it wraps the block supplied by
 * VIBlocks.ALTAR_CONDUIT_BLOCK, with a max stack size of 1 and the mod's creative tab.
 */
package selnenor.vaultintegrations.block.item;

import selnenor.vaultintegrations.init.VIBlocks;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class AltarConduitBlockItem extends BlockItem {
    public AltarConduitBlockItem() {
        super(VIBlocks.ALTAR_CONDUIT_BLOCK.get(), new Item.Properties()
                .m_41487_(1)
                .m_41491_(VIBlocks.CREATIVE_TAB));
    }
}
