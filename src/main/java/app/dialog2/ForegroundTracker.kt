/*
 * Tracks whether the app has a visible activity by listening to activity lifecycle callbacks. A
 * resumed activity is held weakly, and every registered listener gets onForeground only when no
 * activity was held before. A stopped activity clears the reference if it is the held one and is
 * not being recreated for a configuration change. isForeground and getActivity read the same weak
 * reference, so an activity that has been garbage-collected also counts as background.
 */
package app.dialog2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.resources.Logger
import java.lang.ref.WeakReference

class ForegroundTracker : Application.ActivityLifecycleCallbacks, ForegroundState {

    private var activityRef: WeakReference<Activity>? = null
    private val foregroundListeners = mutableListOf<ForegroundListener>()

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        Logger.log("taskMonitor", "onActivityStarted ${activity.localClassName}")
    }

    override fun onActivityResumed(activity: Activity) {
        Logger.log("taskMonitor", "onActivityResumed ${activity.localClassName}")
        setActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.log("taskMonitor", "onActivityPaused ${activity.localClassName}")
    }

    override fun onActivityStopped(activity: Activity) {
        Logger.log("taskMonitor", "onActivityStopped ${activity.localClassName}")
        val heldActivity = getActivity()
        // Skipping configuration changes keeps the reference through recreation, so the new
        // activity's resume normally finds one held and does not notify again.
        if (heldActivity === activity && !activity.isChangingConfigurations) {
            Logger.log("taskMonitor", "clear reference ${activity.localClassName}")
            clearActivityRef()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    private fun clearActivityRef() {
        // Clears the referent but keeps the WeakReference object, so get() returns null
        // afterwards.
        activityRef?.clear()
    }

    private fun setActivity(activity: Activity) {
        val previousActivity = activityRef?.get()
        activityRef = WeakReference(activity)
        // Fires only on the change from no activity to one, such as after all activities were
        // stopped; moving from activity A to B finds A still held and stays silent.
        if (previousActivity == null) {
            foregroundListeners.forEach {
                it.onForeground()
            }
        }
    }

    override fun isForeground(): Boolean = getActivity() != null

    fun addForegroundListener(foregroundChangeListener: ForegroundListener) {
        // Duplicates are ignored, so each listener is notified once per transition.
        if (!foregroundListeners.contains(foregroundChangeListener))
            foregroundListeners.add(foregroundChangeListener)
    }

    fun getActivity(): Activity? = activityRef?.get()

    fun removeForegroundListener(foregroundChangeListener: ForegroundListener) {
        foregroundListeners.remove(foregroundChangeListener)
    }

}
