/*
 * Stand-in for the Huawei HMS ads SDK (not served here; ads are not rebuilt): an interstitial ad that
 * is loaded at once and shows as a plain placeholder dialog.
 */
package com.huawei.hms.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return true;
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton("Close", null).show();
    }
}
