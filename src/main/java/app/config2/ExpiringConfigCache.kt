/*
 * Keeps the last loaded config in memory and serves it for a day. It goes to the wrapped source
 * only when nothing is cached, the entry is stale, or no listener is alive to receive it. Results
 * from the wrapped source pass through forwardingListener, which stores them before forwarding
 * them.
 */
package app.config2

import app.time.TimeRepository
import java.lang.ref.WeakReference
import remoteconfig.RemoteConfigData

class ExpiringConfigCache(

    private val nextLevel: ConfigSource,
    private val timeRepository: TimeRepository
) : ConfigSource {

    private var listener: WeakReference<ConfigSource.ConfigListener>? = null

    private var cachedData: RemoteConfigData? = null

    private fun isFresh(data: RemoteConfigData): Boolean {

        // The expiry second itself still counts as fresh: data created at 1000 stays fresh through
        // 87400 and is stale from 87401.
        return data.createTsInSeconds + EXPIRATION_DAY_SECONDS >= timeRepository.currentTimeInSeconds()
    }

    /**
     * Kept as a field because the sources in this package hold their listener only through a weak
     * reference.
     */
    private val forwardingListener = object : ConfigSource.ConfigListener {

        override fun onConfigLoaded(data: RemoteConfigData) {

            cachedData = data

            listener?.get()?.onConfigLoaded(data)
        }
    }

    private fun loadFromSource() {

        nextLevel.setResultListener(forwardingListener)
        nextLevel.loadConfig()
    }

    override fun loadConfig() {

        val data = cachedData

        if (data != null) {

            if (isFresh(data)) {

                // Without a live listener the cached data cannot be delivered, so it is loaded again
                listener?.get()?.onConfigLoaded(data) ?: loadFromSource()
            }
            else {

                loadFromSource()
            }
        }
        else {

            loadFromSource()
        }
    }

    override fun setResultListener(resultListener: ConfigSource.ConfigListener) {
        listener = WeakReference(resultListener)
    }

    companion object {

        const val EXPIRATION_DAY_SECONDS = 60L * 60L * 24L
    }
}
