/*
 * Shows the interstitial held by an AdProvider and reports the outcome to a callback. present only
 * calls the provider's show, which for InterstitialAdProvider starts a load, so
 * presentWithCallback uses whatever ad getAd returns at that moment.
 */
package app.ads9;

import android.app.Activity;

import ads3.InterstitialAdController;
import app.ads4.ComprehensiveSettings;
import app.resources.Logger;

public class InterstitialPresenter implements AdPresenter {
    private final AdProvider adProvider;
    private final ComprehensiveSettings tracker;

    public InterstitialPresenter(AdProvider adProvider, ComprehensiveSettings tracker) {
        this.adProvider = adProvider;
        this.tracker = tracker;
    }

    @Override
    public void present(Activity activity) {
        adProvider.show(activity);
    }

    @Override
    public void presentWithCallback(Activity activity, final Callback callback) {
        // A null ad, or one whose isLoaded() is false, ends in onFailure without showing anything.
        final InterstitialAdController ad = adProvider.getAd();
        if (ad != null) {
            if (ad.isLoaded()) {
                try {
                    // onShow fires before ad.show, so if ad.show throws, the callback receives
                    // onShow and then onFailure.
                    callback.onShow();
                    ad.show(activity, new InterstitialAdController.Callback() {
                    });
                } catch (Exception e) {
                    callback.onFailure();
                    Logger.error(InterstitialPresenter.class.getCanonicalName(), e);
                }
            } else {
                callback.onFailure();
            }
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void dismiss() {
        adProvider.destroy();
    }
}
