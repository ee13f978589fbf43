/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as event.*): the dispatcher of an Adman instance (Adman.J()); c(event) hands the event at once, on the
 * caller's thread, to every listener registered for its kind.
 */
package event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {
    private final Map<EventType2<?, ?, ?>, List<EventListener>> listeners = new HashMap<>();

    public synchronized <L extends EventListener> void addListener(EventType2<?, ?, L> type, L listener) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(EventType2<?, ?, ?> type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public synchronized void removeAll(EventListener listener) {
        for (List<EventListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /** Dispatches the event. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void c(EventBase event) {
        EventType2 type = event.getEventType();
        List<EventListener> targets;
        synchronized (this) {
            List<EventListener> list = listeners.get(type);
            // A copy, so a listener may register or unregister while the event is handed out.
            targets = list != null ? new ArrayList<>(list) : new ArrayList<EventListener>();
        }
        for (EventListener listener : targets) {
            type.dispatch(event, listener);
        }
    }
}
