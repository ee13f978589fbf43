/*
 * Fans network availability changes out to registered observers and switches its LoadCallback on
 * and off as needed. Adding the first observer calls receiver.onResult(this). An empty list after
 * a removal calls receiver.onStarted().
 */
package app.listener

/**
 * Dispatches network state.
 */
class NetworkStateDispatcher(
    private val receiver: LoadCallback
) : NetworkStateListener {

    private val observers = mutableListOf<NetworkStateObserver>()

    override fun onNetworkAvailable() {
        // The array is copied under the lock, so observers can add or remove themselves while
        // being notified, and their callbacks run outside the lock.
        val clone = synchronized(this) {
            observers.toTypedArray()
        }

        // last attached first notified
        for (i in clone.size - 1 downTo 0) {
            clone[i].onAvailable()
        }
    }

    override fun onNetworkLost() {
        val clone = synchronized(this) {
            observers.toTypedArray()
        }

        // last attached first notified
        for (i in clone.size - 1 downTo 0) {
            clone[i].onLost()
        }
    }

    @Synchronized
    fun addObserver(networkStateObserver: NetworkStateObserver) {
        // A duplicate observer is ignored and does not trigger onResult again.
        if (!observers.contains(networkStateObserver)) {
            if (observers.isEmpty()) {
                receiver.onResult(this)
            }
            observers += networkStateObserver
        }
    }

    @Synchronized
    fun removeObserver(networkStateObserver: NetworkStateObserver) {
        observers.remove(networkStateObserver)
        if (observers.isEmpty()) {
            receiver.onStarted()
        }
    }

    interface NetworkStateObserver {
        fun onAvailable()
        fun onLost()
    }
}
