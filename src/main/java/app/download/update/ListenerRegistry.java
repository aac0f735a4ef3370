package app.download.update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The TaskListeners of each request type, in the order they were added. */
public class ListenerRegistry {
    private final Map<Class<?>, List<TaskListener>> listeners = new HashMap<>();

    public synchronized void add(Class<?> requestType, TaskListener listener) {
        List<TaskListener> list = listeners.get(requestType);
        if (list == null) {
            listeners.put(requestType, list = new ArrayList<>());
        }
        list.add(listener);
    }

    /** The listeners a task runner calls for a task of this request type; empty when none were added. */
    public synchronized List<TaskListener> get(Class<?> requestType) {
        List<TaskListener> list = listeners.get(requestType);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
