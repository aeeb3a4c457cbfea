// Stand-in for the Vault mod's crystal data: objective and properties kept in the stack's "crystal" tag ({objective, level}).
package selnenor.vault.item.crystal;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import selnenor.vault.item.crystal.objective.CrystalObjective;
import selnenor.vault.item.crystal.properties.CrystalProperties;

public class CrystalData {
    @Nullable
    private final CrystalObjective objective;
    @Nullable
    private final CrystalProperties properties;

    public CrystalData(@Nullable CrystalObjective objective, @Nullable CrystalProperties properties) {
        this.objective = objective;
        this.properties = properties;
    }

    /** A stack without crystal data has neither objective nor properties. */
    public static CrystalData read(ItemStack stack) {
        CompoundTag root = stack.m_41783_();
        if (root == null || !root.m_128441_("crystal")) {
            return new CrystalData(null, null);
        }
        CompoundTag tag = root.m_128469_("crystal");
        return new CrystalData(CrystalObjective.byId(tag.m_128461_("objective")),
                new CrystalProperties(tag.m_128441_("level") ? tag.m_128451_("level") : null));
    }

    public void write(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        if (objective != null) {
            tag.m_128359_("objective", objective.getId());
        }
        if (properties != null) {
            properties.getLevel().ifPresent(level -> tag.m_128405_("level", level));
        }
        stack.m_41784_().m_128365_("crystal", tag);
    }

    @Nullable
    public CrystalObjective getObjective() {
        return objective;
    }

    @Nullable
    public CrystalProperties getProperties() {
        return properties;
    }
}
