package app.download.update;

import java.util.HashMap;
import java.util.Map;

/** One update task and the events it carries, each stored under its event type. */
public class Task<T> {
    private final Map<Class<?>, Object> events = new HashMap<>();

    public synchronized void putEvent(Class<?> key, Object event) {
        events.put(key, event);
    }

    @SuppressWarnings("unchecked")
    public synchronized <E> E getEvent(Class<?> key) {
        return (E) events.get(key);
    }
}
