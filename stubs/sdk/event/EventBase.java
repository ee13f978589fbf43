/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as event.*): an Adman event; getType() is what happened, getEventType() the kind that routes it.
 */
package event;

public abstract class EventBase<T extends Enum<T>, L extends EventListener> {
    private final T type;

    public EventBase(T type) {
        this.type = type;
    }

    public T getType() {
        return type;
    }

    public abstract EventType2<T, ? extends EventBase<T, L>, L> getEventType();

    @Override
    public String toString() {
        return getEventType() + ":" + type;
    }
}
