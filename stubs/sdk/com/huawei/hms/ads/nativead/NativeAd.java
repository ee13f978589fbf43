/* Stand-in for the Huawei HMS ads SDK (not served here; ads are not rebuilt): a native ad's content. */
package com.huawei.hms.ads.nativead;

public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String title;
    private final String callToAction;
    private final String adSource;
    private final MediaContent mediaContent;

    NativeAd(String title, String callToAction, String adSource, MediaContent mediaContent) {
        this.title = title;
        this.callToAction = callToAction;
        this.adSource = adSource;
        this.mediaContent = mediaContent;
    }

    public String getTitle() {
        return title;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdSource() {
        return adSource;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void destroy() {
    }
}
