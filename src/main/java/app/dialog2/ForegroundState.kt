package app.dialog2

/**
 * Whether one of the app's activities is resumed (ForegroundTracker follows them).
 */
interface ForegroundState {
    fun isForeground(): Boolean
}
