// Stand-in for the Vault mod's altar intake: what an altar pillar took from an offered stack and the change it hands back.
package selnenor.vault.altar;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;

public record AltarIntake(int itemsUsed, @Nullable Item changeItem, int changeInBaseItems) {
    public static final AltarIntake NOTHING = new AltarIntake(0, null, 0);

    public boolean hasChange() {
        return changeItem != null && changeInBaseItems > 0;
    }

    public boolean tookAnything() {
        return itemsUsed > 0;
    }
}
