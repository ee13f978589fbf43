/*
 * Callback with a no-argument start hook and a hook that receives a NetworkStateListener result.
 */
package app.listener;

public interface LoadCallback {
    void onStarted();

    void onResult(NetworkStateListener result);
}
