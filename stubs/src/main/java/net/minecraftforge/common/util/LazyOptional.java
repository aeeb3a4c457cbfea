// Stand-in for Forge's net.minecraftforge.common.util.LazyOptional: a capability value resolved on first use.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;

public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final NonNullSupplier<? extends T> supplier;
    private T value;

    private LazyOptional(NonNullSupplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private T getValue() {
        // A null from the supplier leaves the value absent and is asked again on the next call;
        // Forge's throws.
        if (value == null && supplier != null) {
            value = supplier.get();
        }
        return value;
    }

    public boolean isPresent() {
        return getValue() != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T resolved = getValue();
        if (resolved != null) {
            consumer.accept(resolved);
        }
    }

    public T orElse(T other) {
        T resolved = getValue();
        return resolved != null ? resolved : other;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(getValue());
    }
}
