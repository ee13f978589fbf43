package app.config2

import remoteconfig.RemoteConfigData

/**
 * A source of remote config: loadConfig() starts a load, and the loaded data reaches the listener
 * set through setResultListener.
 */
interface ConfigSource {

    fun loadConfig()

    fun setResultListener(resultListener: ConfigListener)

    interface ConfigListener {

        fun onConfigLoaded(data: RemoteConfigData)
    }
}
