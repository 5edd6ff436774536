/*
 * Lets listeners subscribe to event types and receive the data posted for those types, through one
 * process-wide instance. Registration and lookup both lock the listener map, while delivery runs
 * on the posting thread after the lock is released. Listeners for a type are called in the order
 * they registered.
 */
package events;

import androidx.collection.ArrayMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventBus {

    private static EventBus instance;

    protected EventBus() {

    }

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * Holds the list of listeners for each event type. Every read or write of this map or its
     * lists synchronizes on the map itself.
     */
    final Map<EventType, List<EventListener>> listeners = new ArrayMap<>();

    public void init() {

    }

    public void register(EventListener listener, EventType type) {
        synchronized (listeners) {
            List<EventListener> listenersOfType;
            if (!listeners.containsKey(type)) {
                listenersOfType = new LinkedList<>();
                listeners.put(type, listenersOfType);
            } else {
                listenersOfType = listeners.get(type);
            }
            // A listener is added once per type, compared with equals; registering it again for
            // the same type has no effect.
            if (!listenersOfType.contains(listener)) {
                listenersOfType.add(listener);
            }
        }
    }

    public void post(EventType type, Object data) {
        List<EventListener> copy = null;
        synchronized (listeners) {
            final List<EventListener> listenersOfType = listeners.get(type);
            if (listenersOfType != null) {
                copy = new LinkedList<>(listenersOfType);
            }
        }
        // No listener was ever registered for this type, so the post is dropped.
        if(copy == null) return;
        // Listeners are notified on a snapshot, outside the lock.
        for (final EventListener listener : copy) {
            listener.onEvent(type, data);
        }
    }
}
