// Stand-in for the Vault mod's gear attribute: a named attribute, one instance per name.
package selnenor.vault.gear.attribute;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public final class VaultGearAttribute<T> {
    private static final Map<ResourceLocation, VaultGearAttribute<?>> BY_NAME = new ConcurrentHashMap<>();
    private final ResourceLocation registryName;

    private VaultGearAttribute(ResourceLocation registryName) {
        this.registryName = registryName;
    }

    /** The attribute of that name; the same object for the same name. */
    @SuppressWarnings("unchecked")
    public static <T> VaultGearAttribute<T> of(ResourceLocation name) {
        return (VaultGearAttribute<T>) BY_NAME.computeIfAbsent(name, VaultGearAttribute::new);
    }

    @Nullable
    public ResourceLocation getRegistryName() {
        return registryName;
    }

    @Override
    public String toString() {
        return "VaultGearAttribute[" + registryName + "]";
    }
}
