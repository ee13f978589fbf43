/*
 * Loads one interstitial at a time through an InterstitialLoader and keeps it for getAd; show only
 * starts a load and never displays anything. adState goes from 2 to 0 when a load starts, and to 1
 * when the callback delivers an ad. It returns to 2, with the stored ad cleared, on onDone or
 * destroy.
 */
package app.ads9;

import android.app.Activity;

import ads3.InterstitialAdController;
import adloader.InterstitialLoader;
import app.resources.Logger;
import util.callback.ValueCallback;

public class InterstitialAdProvider implements AdProvider {

    private InterstitialAdController loadedAd;
    /**
     * Loader results arrive here: onValue stores the ad, and onDone resets to the unloaded state
     * and logs a warning.
     */
    private final ValueCallback<InterstitialAdController> adLoadCallback = new ValueCallback<InterstitialAdController>() {
        @Override
        public void onDone() {
            onAdUnavailable();
        }
        @Override
        public void onValue(InterstitialAdController ad) {
            onAdLoaded(ad);
        }
    };

    // 0 = loading, 1 = loaded, 2 = not loaded
    int adState = 2;
    private final InterstitialLoader interstitialLoader;

    public InterstitialAdProvider(InterstitialLoader interstitialLoader) {
        this.interstitialLoader = interstitialLoader;
    }

    private void onAdUnavailable() {
        resetState();
        Logger.warning("Advertising", "no interstitial left");
    }

    private void onAdLoaded(InterstitialAdController ad) {
        adState = 1;
        this.loadedAd = ad;
    }

    private void resetState() {
        adState = 2;
        this.loadedAd = null;
    }

    @Override
    public void show(Activity activity) {
        // Loads start only from state 2 with a non-null activity. Calls made while loading, or
        // after a successful load, do nothing until the state is reset.
        if (activity != null && adState == 2) {
            adState = 0;
            interstitialLoader.load(activity, adLoadCallback);
        }
    }

    @Override
    public InterstitialAdController getAd() {
        return loadedAd;
    }

    @Override
    public void destroy() {
        resetState();
        interstitialLoader.destroy();
    }
}
