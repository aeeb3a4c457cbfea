// Stand-in for the Vault mod's temporal shard item: a plain item of its own class.
package selnenor.vault.item.gear;

import net.minecraft.world.item.Item;

public class TemporalShardItem extends Item {
    public TemporalShardItem(Properties properties) {
        super(properties);
    }
}
