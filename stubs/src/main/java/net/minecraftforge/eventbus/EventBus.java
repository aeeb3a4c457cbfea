// Stand-in for Forge's net.minecraftforge.eventbus.EventBus: dispatches posted events by the listeners' parameter type.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Method method, Class<?> eventType, Type genericFilter) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + method);
            }
            method.setAccessible(true);
            Type filter = null;
            if (method.getGenericParameterTypes()[0] instanceof ParameterizedType parameterized
                    && GenericEvent.class.isAssignableFrom(method.getParameterTypes()[0])) {
                Type argument = parameterized.getActualTypeArguments()[0];
                filter = argument instanceof ParameterizedType inner ? inner.getRawType() : argument instanceof Class<?> ? argument : null;
            }
            listeners.add(new Listener(statics ? null : target, method, method.getParameterTypes()[0], filter));
        }
    }

    /** The registered listeners, as "Class.method(Event)". */
    public List<String> listenerNames() {
        return listeners.stream().map(listener -> listener.method().getDeclaringClass().getName() + "." + listener.method().getName()
                + "(" + listener.eventType().getSimpleName() + ")").toList();
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in registration order and keep running after one cancels the event. Forge
        // orders them by EventPriority and, once the event is canceled, skips listeners not marked
        // receiveCanceled.
        for (Listener listener : listeners) {
            if (!listener.eventType().isInstance(event)) {
                continue;
            }
            if (listener.genericFilter() != null && event instanceof GenericEvent<?> generic
                    && generic.getGenericType() != listener.genericFilter()) {
                continue;
            }
            try {
                listener.method().invoke(listener.owner(), event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException runtime) {
                    throw runtime;
                }
                if (e.getCause() instanceof Error error) {
                    throw error;
                }
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
