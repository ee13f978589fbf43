package logapi;

/**
 * Receives the outcome of a send: 1 when the data was delivered, 0 when it was not.
 */
public interface LogListener {

    void onSendResult(int result);
}
