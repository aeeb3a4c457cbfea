// Stand-in for the Vault mod's client options: settable option values.
package selnenor.vault.init;

public final class ModOptions {
    public static final Option<Boolean> HIGHLIGHT_RARITY = new Option<>(false);

    private ModOptions() {}

    public static final class Option<T> {
        private T value;

        public Option(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }
}
