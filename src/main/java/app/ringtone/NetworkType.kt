package app.ringtone

/**
 * Network connection type (Wi-Fi / Mobile / Unknown)
 */
sealed class NetworkType {
    /**
     * These are singletons, so == and `is` checks give the same answer.
     */
    object Wifi : NetworkType()
    object Mobile : NetworkType()
    object Unknown : NetworkType()
}
