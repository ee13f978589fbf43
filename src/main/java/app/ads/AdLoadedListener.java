/*
 * Forwards the ad SDK's native-ad loaded callback to the static HuaweiNativeAd.dispatchNativeAd,
 * passing the owner it was built with along with the ad. It does no handling of its own.
 */
package app.ads;

import com.huawei.hms.ads.nativead.NativeAd;

public final class AdLoadedListener implements NativeAd.NativeAdLoadedListener {

    /**
     * Instance passed back with every loaded ad, so one listener serves exactly one owner.
     */
    public final HuaweiNativeAd owner;

    public AdLoadedListener(HuaweiNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        HuaweiNativeAd.dispatchNativeAd(owner, nativeAd);
    }

}
