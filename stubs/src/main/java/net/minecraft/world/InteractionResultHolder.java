// Stand-in for Minecraft's net.minecraft.world.InteractionResultHolder: an object a use hands back (its result is not kept: nothing reads it).
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.object = object;
    }

    public T m_19095_() {
        return object;
    }

    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>(InteractionResult.PASS, object);
    }

    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
        return clientSide ? new InteractionResultHolder<>(InteractionResult.SUCCESS, object) : new InteractionResultHolder<>(InteractionResult.CONSUME, object);
    }
}
