/*
 * Adapts a supplied HMS InterstitialAd to InterstitialAdController: isLoaded and show forward
 * directly to the wrapped ad, which is displayed on the given Activity.
 */
package ads3;

import android.app.Activity;

import com.huawei.hms.ads.InterstitialAd;

public class HuaweiInterstitialAd implements InterstitialAdController {

    private final InterstitialAd interstitialAd;

    public HuaweiInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    @Override
    public void show(final Activity context, Callback callback) throws Exception {
        interstitialAd.show(context);
    }

}
