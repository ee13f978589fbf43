/*
 * Stand-in for the Huawei HMS ads SDK (not served here; ads are not rebuilt): loads the number of
 * native ads asked for, each a plain placeholder, and reports them to the listeners the code set.
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private NativeAdLoader(Builder builder) {
        adId = builder.adId;
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    /**
     * The ad parameters are ignored and no ad server is asked: unlike the HMS loader, this stub
     * always delivers count placeholder ads and reports success, never a failure.
     */
    public void loadAds(AdParam adParam, int count) {
        handler.post(() -> {
            for (int i = 1; i <= count; i++) {
                NativeAd ad = new NativeAd("Ad " + i, "Open", "Stand-in ads " + adId,
                        new MediaContent(Color.rgb(102, 178, 255)));
                if (loadedListener != null) {
                    loadedListener.onNativeAdLoaded(ad);
                }
            }
            adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
