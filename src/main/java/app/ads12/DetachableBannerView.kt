/*
 * Logs a banner show event for the given network, then removes the wrapped view from its parent
 * ViewGroup, if it has one, and returns that view.
 */
package app.ads12

import android.view.View
import android.view.ViewGroup
import app.ads3.AdEventTracker
import app.ads3.AdEventTracker.AdEvent
import app.ads3.AdEventTracker.AdFormat
import app.ads3.AdEventTracker.AdNetwork

class DetachableBannerView(
    private val mBannerView: View,
    val places: AdNetwork
) {
    fun detachFromParent(): View {
        AdEventTracker.track(places, AdFormat.banner, AdEvent.show)
        (mBannerView.parent as? ViewGroup)?.removeView(mBannerView)
        return mBannerView
    }
}
