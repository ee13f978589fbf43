package app.resources;

/**
 * Wraps a value posted through LiveData as a one-off event.
 */
public class Event<T> {

    private final T content;

    public Event(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }
}
