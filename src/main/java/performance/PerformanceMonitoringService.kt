package performance

/** Switches the app's performance monitoring on or off (remote config "enablePerformanceMonitoring"). */
interface PerformanceMonitoringService {
    fun setEnabled(enabled: Boolean)
}
