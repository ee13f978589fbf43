package app.audio.io;

/**
 * Tells whether the device is online right now; asked anew on each call, never remembered.
 */
public interface NetworkConnectionRepository {

    boolean isConnected();
}
