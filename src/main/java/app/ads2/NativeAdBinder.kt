/*
 * Fills an HMS native ad layout with one NativeAd's content and hands the ad to that layout.
 * createView inflates the layout. attachView finds the title, media, call-to-action and source
 * views by id, fills each one, registers it with the NativeView and then sets the ad. release
 * destroys the ad, and detachView does nothing.
 */
package app.ads2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.huawei.hms.ads.nativead.MediaView
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeView
import solnoto.net.huawei.R

class NativeAdBinder(
    private val nativeAd: NativeAd
) : ViewController {

    override fun attachView(adView: View) {
        // Views that are not a NativeView are left untouched.
        if (adView is NativeView) {
            val adTitleView = adView.findViewById<TextView>(R.id.ad_title)
            adTitleView.text = nativeAd.title
            adView.setTitleView(adTitleView)

            val adMediaView = adView.findViewById<MediaView>(R.id.ad_media)
            adMediaView.setMediaContent(nativeAd.mediaContent)
            adView.setMediaView(adMediaView)

            val adCallToAction = adView.findViewById<Button>(R.id.ad_call_to_action)
            val callToAction = nativeAd.callToAction
            adCallToAction.visibility = if (callToAction != null) View.VISIBLE else View.GONE
            // A missing call to action hides the button and leaves its text null; otherwise spaces
            // become line breaks, so "Install now" shows on two lines.
            adCallToAction.text = callToAction?.replace(' ', '\n')
            adView.setCallToActionView(adCallToAction)

            val adSource = adView.findViewById<TextView>(R.id.ad_source)
            val adSourceText = nativeAd.adSource
            adSource.visibility = if (adSourceText != null) View.VISIBLE else View.GONE
            adSource.text = adSourceText
            adView.setAdSourceView(adSource)

            // This runs only after every asset view above has been registered.
            attachNativeAd(adView as ViewGroup)
        }
    }

    override fun detachView(view: View) {

    }

    override fun createView(context: Context): View {
        // Inflating with a null parent leaves the layout root without layout params from a parent.
        return LayoutInflater.from(context).inflate(R.layout.native_ad, null)
    }

    fun attachNativeAd(itemView: ViewGroup) {
        (itemView as? NativeView)?.setNativeAd(nativeAd)
    }

    override fun release() {
        nativeAd.destroy()
    }

}
