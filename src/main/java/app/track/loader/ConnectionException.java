package app.track.loader;

import java.io.IOException;

/**
 * The server could not be reached or gave no usable answer; the message is the code that the
 * constraints dialog shows an error screen for (e.g. "connection_problem").
 */
public class ConnectionException extends IOException {

    public ConnectionException(String message) {
        super(message);
    }
}
