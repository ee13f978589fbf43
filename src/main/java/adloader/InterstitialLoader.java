package adloader;

import android.app.Activity;

import ads3.InterstitialAdController;

import util.callback.ValueCallback;

/**
 * Loads one interstitial for InterstitialAdProvider: the callback gets the loaded ad through
 * onValue, or onDone when there is none to show; destroy lets the loader go.
 */
public interface InterstitialLoader {
    void load(Activity activity, ValueCallback<InterstitialAdController> callback);

    void destroy();
}
