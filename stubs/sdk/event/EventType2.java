/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as event.*): a kind of Adman event. Listeners register for it on the dispatcher (Adman.J()), and it hands each
 * event of its kind to a listener.
 */
package event;

public abstract class EventType2<T extends Enum<T>, E extends EventBase<T, L>, L extends EventListener> {
    private final String name;

    public EventType2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void dispatch(E event, L listener);

    @Override
    public String toString() {
        return name;
    }
}
