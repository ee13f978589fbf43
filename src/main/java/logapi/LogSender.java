package logapi;

/**
 * Something that sends the event log's data and reports each outcome to its listeners.
 */
public interface LogSender {

    void addListener(LogListener listener);
}
