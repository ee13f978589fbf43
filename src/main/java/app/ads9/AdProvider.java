/*
 * Contract for an ad source that loads, exposes and releases an interstitial.
 */
package app.ads9;

import android.app.Activity;

import ads3.InterstitialAdController;

public interface AdProvider {
    void show(Activity activity);
    InterstitialAdController getAd();
    void destroy();
}
