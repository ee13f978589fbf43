package app.performance

import performance.PerformanceMonitoringService

/**
 * The app's performance-monitoring switch, set from the remote config each time it is applied.
 * (No monitoring SDK is in the build; the state is kept here for whoever reads it.)
 */
class PerformanceCounter : PerformanceMonitoringService {
    @Volatile
    private var enabled = false

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled
}
