/*
 * Base for ad controllers. show calls onShow and then marks the ad loaded, but only while
 * isLoaded() is false, so repeated show calls skip that setup until a subclass clears the flag.
 */
package app.ads

import android.app.Activity

abstract class AdController {
    private var isAdLoaded = false

    open fun canShow(): Boolean {
        return true
    }

    protected open fun isLoaded(): Boolean {
        return isAdLoaded
    }

    protected open fun setLoaded(value: Boolean) {
        isAdLoaded = value
    }

    // Runs the one-time setup before the first display.
    open fun show(activity: Activity) {
        if (!isLoaded()) {
            onShow(activity)
            setLoaded(true)
        }
    }

    abstract fun load()

    protected open fun onShow(activity: Activity) {
    }

    abstract fun setListener(listener: ItemsCallback?)
}
