/*
 * Loads native ads through the Huawei HMS ads SDK and passes each loaded ad, wrapped in a
 * NativeAdBinder, to the registered ItemsCallback; a failed load calls onFinished instead. On the
 * first show, onShow initialises HwAds and builds the loader, and every show then requests ads.
 * load clears the loaded flag, the loader and the listener, so setListener must be called again
 * after load.
 */
package app.ads

import android.app.Activity
import app.ads2.NativeAdBinder
import app.ads3.NativeAdIdProvider
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.nativead.NativeAdLoader

class HuaweiNativeAd(private val config: NativeAdIdProvider) : AdController() {
    private var adLoader: NativeAdLoader? = null
    private var listener: ItemsCallback? = null

    override fun load() {
        setLoaded(false)
        adLoader = null
        listener = null
    }

    override fun onShow(activity: Activity) {
        super.onShow(activity)
        HwAds.init(activity)
        setLoaded(true)
        val builder = NativeAdLoader.Builder(activity, config.nativeAdId)
        builder.setNativeAdLoadedListener {
            listener?.onItemsLoaded(listOf(NativeAdBinder(it)))
        }.setAdListener(object : AdListener() {
            override fun onAdClicked() {}

            override fun onAdClosed() {}

            override fun onAdFailed(errorCode: Int) {
                listener?.onFinished()
            }

            override fun onAdImpression() {}

            override fun onAdLeave() {}

            override fun onAdLoaded() {}

            override fun onAdOpened() {}
        })
        adLoader = builder.build()
    }

    override fun show(activity: Activity) {
        super.show(activity)
        // Requests up to three ads per call. Nothing happens while adLoader is null, for example
        // after load and before onShow has rebuilt it.
        adLoader?.loadAds(AdParam.Builder().build(), 3)
    }

    override fun setListener(listener: ItemsCallback?) {
        this.listener = listener
    }

    companion object
}
