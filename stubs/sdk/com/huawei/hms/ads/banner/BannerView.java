/*
 * Stand-in for the Huawei HMS ads SDK (not served here; ads are not rebuilt): a banner that loads a
 * plain placeholder and reports it loaded to the listener the code set.
 */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private BannerAdSize adSize;
    private AdListener adListener = new AdListener();
    private long refreshSeconds;
    private boolean paused;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        handler.post(() -> {
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad " + (adId == null ? "" : adId));
            placeholder.setTextColor(Color.BLACK);
            placeholder.setBackgroundColor(Color.rgb(255, 214, 102));
            placeholder.setGravity(Gravity.CENTER);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adListener.onAdLoaded();
        });
    }

    /** The refresh interval of the banner in seconds (the stand-in loads one placeholder and keeps it). */
    public void setBannerRefresh(long seconds) {
        this.refreshSeconds = seconds;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
