// Stand-in for AE2's appeng.api.stacks.AEKey: the type of a stored resource.
package appeng.api.stacks;

import net.minecraft.world.item.ItemStack;

public abstract class AEKey {
    /** A one-count stack showing this key. */
    public abstract ItemStack wrapForDisplayOrFilter();
}
