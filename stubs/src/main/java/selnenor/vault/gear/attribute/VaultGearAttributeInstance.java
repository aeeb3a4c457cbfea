// Stand-in for the Vault mod's gear attribute instance: an attribute with its rolled value.
package selnenor.vault.gear.attribute;

public class VaultGearAttributeInstance<T> {
    private final VaultGearAttribute<T> attribute;
    private final T value;

    public VaultGearAttributeInstance(VaultGearAttribute<T> attribute, T value) {
        this.attribute = attribute;
        this.value = value;
    }

    public VaultGearAttribute<T> getAttribute() {
        return attribute;
    }

    public T getValue() {
        return value;
    }
}
