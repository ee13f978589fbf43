/*
 * Adapts the platform default-network callback to a NetworkStateListener. onResult stores the
 * listener and registers this object with a Handler on the main looper, so callbacks arrive on the
 * main thread. onStarted unregisters it and clears the listener. onAvailable and onLost forward to
 * the stored listener, if any.
 */
package app.listener

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

class ConnectivityNetworkMonitor(private val connectivityManager: ConnectivityManager?) :
    ConnectivityManager.NetworkCallback(), LoadCallback {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: NetworkStateListener? = null

    override fun onStarted() {
        try {
            // unregisterNetworkCallback throws when this callback is not registered, and that case
            // is swallowed here.
            connectivityManager?.unregisterNetworkCallback(this)
        } catch (e: Exception) {
            // no op
        }

        listener = null
    }

    override fun onResult(listener: NetworkStateListener) {
        if (connectivityManager == null) return

        this.listener = listener
        connectivityManager.registerDefaultNetworkCallback(this, mainHandler)
    }

    override fun onAvailable(network: Network) {
        listener?.onNetworkAvailable()
    }

    override fun onLost(network: Network) {
        listener?.onNetworkLost()
    }
}
