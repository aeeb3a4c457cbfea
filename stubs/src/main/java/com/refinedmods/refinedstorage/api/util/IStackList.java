// Stand-in for Refined Storage's com.refinedmods.refinedstorage.api.util.IStackList: stacks merged by kind with counts.
package com.refinedmods.refinedstorage.api.util;

import java.util.Collection;

import javax.annotation.Nullable;

public interface IStackList<T> {
    StackListResult<T> add(T stack, int size);

    StackListResult<T> add(T stack);

    @Nullable
    StackListResult<T> remove(T stack, int size);

    @Nullable
    T get(T stack, int flags);

    @Nullable
    StackListEntry<T> getEntry(T stack, int flags);

    int getCount(T stack, int flags);

    Collection<StackListEntry<T>> getStacks();

    void clear();

    IStackList<T> copy();
}
