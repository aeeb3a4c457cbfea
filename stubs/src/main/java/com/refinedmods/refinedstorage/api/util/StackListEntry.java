// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.util.StackListEntry: a stack in a stack list with its id.
package com.refinedmods.refinedstorage.api.util;

import java.util.UUID;

public class StackListEntry<T> {
    private final UUID id;
    private final T stack;

    public StackListEntry(T stack) {
        this(UUID.randomUUID(), stack);
    }

    public StackListEntry(UUID id, T stack) {
        this.id = id;
        this.stack = stack;
    }

    public UUID getId() {
        return id;
    }

    public T getStack() {
        return stack;
    }
}
