// Stand-in for the Vault mod's crystal properties: the crystal's level, if it has one.
package selnenor.vault.item.crystal.properties;

import java.util.Optional;

import javax.annotation.Nullable;

public class CrystalProperties {
    @Nullable
    private final Integer level;

    public CrystalProperties(@Nullable Integer level) {
        this.level = level;
    }

    public Optional<Integer> getLevel() {
        return Optional.ofNullable(level);
    }
}
