/*
 * Stand-in for the Huawei HMS ads SDK (not served here; ads are not rebuilt): an interstitial ad that
 * is loaded at once and shows as a plain placeholder dialog.
 */
package com.huawei.hms.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loaded at once: the listener hears onAdLoaded on the main thread. */
    public void loadAd(AdParam adParam) {
        handler.post(() -> {
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An ad is shown once: it is no longer loaded until the next loadAd. */
    public void show(Activity activity) {
        loaded = false;
        new AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton("Close", null).show();
    }
}
