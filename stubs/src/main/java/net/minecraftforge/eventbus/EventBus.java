/*
 * Stand-in for Forge's event bus: static listener methods, each called with every posted event
 * that is an instance of its one parameter's type.
 */
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class EventBus {
    private final List<Method> listeners = new ArrayList<>();

    public void register(Method listener) {
        listeners.add(listener);
    }

    public void clear() {
        listeners.clear();
    }

    public void post(Object event) {
        for (Method listener : List.copyOf(listeners)) {
            if (!listener.getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException cause ? cause : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
