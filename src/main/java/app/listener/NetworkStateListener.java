package app.listener;

/**
 * Told when the default network becomes available or is lost.
 */
public interface NetworkStateListener {
    void onNetworkAvailable();

    void onNetworkLost();
}
