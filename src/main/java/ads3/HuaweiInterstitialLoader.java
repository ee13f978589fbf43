/*
 * Builds a new HMS InterstitialAd on each load call, keeps it in a field, and answers through the
 * SDK listener. A loaded ad is wrapped for the caller, and a failed load ends the request.
 */
package ads3;

import android.app.Activity;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;

import adloader.InterstitialLoader;
import util.callback.ValueCallback;

import solnoto.net.huawei.R;

/**
 * Loads an HMS interstitial (R.string.huawei_interstitial_id) and hands it over as a
 * HuaweiInterstitialAd; a failed load ends with onDone.
 */
public class HuaweiInterstitialLoader implements InterstitialLoader {
    private InterstitialAd interstitialAd;

    @Override
    public void load(Activity activity, final ValueCallback<InterstitialAdController> callback) {
        // HwAds.init runs on every load, before the ad object is created.
        HwAds.init(activity);
        final InterstitialAd ad = new InterstitialAd(activity);
        // A second load replaces the stored ad, but the earlier ad keeps its own listener and
        // callback.
        interstitialAd = ad;
        ad.setAdId(activity.getString(R.string.huawei_interstitial_id));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The callback fires from the SDK listener, so it arrives after load has returned.
                callback.onValue(new HuaweiInterstitialAd(ad));
            }

            @Override
            public void onAdFailed(int errorCode) {
                // errorCode is not passed on, so any failure reaches the caller as no ad.
                callback.onDone();
            }
        });
        // The listener is set before loadAd, so the load's result has somewhere to go.
        ad.loadAd(new AdParam.Builder().build());
    }

    @Override
    public void destroy() {
        // Only clears the stored reference; no SDK method is called here.
        interstitialAd = null;
    }
}
