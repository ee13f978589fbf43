package app.performance

/** Whether performance monitoring is on; written by the remote config, read by the main screen. */
interface PerformanceSettings {
    fun isEnabled(): Boolean

    fun setEnabled(enabled: Boolean)
}
