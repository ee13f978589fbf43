package di.providers;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;

import ads2.AdBanner;
import ads3.HuaweiInterstitialLoader;
import adloader.InterstitialLoader;
import app.ads.AdController;
import app.ads.HuaweiNativeAd;
import app.ads10.AdContext;
import app.ads11.HuaweiBannerAdapter;
import app.ads11.SolnotoBannerAdapter;
import app.ads3.NativeAdIdProvider;
import app.ads4.ComprehensiveSettings;

import com.instreamatic.adman.AdmanRequest;

/**
 * Provides the audio-ad SDK's request (the site id stored in the ad preferences, which the remote
 * config sets) and the app's audio-ad player built from it, and the ad networks that AdModule
 * chains: the banner and interstitial providers by the names that the remote config's priority
 * strings use ("huawei" for HMS ads, "adzaycev" for the in-house network), and the HMS native ads.
 */
public class AdmanModule {

    public AdmanRequest.Builder provideAdmanRequest(ComprehensiveSettings settings) {
        return new AdmanRequest.Builder().setSiteId(settings.getMinSize());
    }

    public AdContext provideAdContext(Context context, AdmanRequest.Builder adman) {
        return new AdContext(context, adman.build());
    }

    public HashMap<String, InterstitialLoader> provideAdCache() {
        HashMap<String, InterstitialLoader> loaders = new HashMap<>();
        loaders.put("huawei", new HuaweiInterstitialLoader());
        return loaders;
    }

    public AdController provideAdData(NativeAdIdProvider context) {
        return new HuaweiNativeAd(context);
    }

    public HashMap<String, AdBanner> provideAdMetaMap(ComprehensiveSettings settings) {
        HashMap<String, AdBanner> banners = new HashMap<>();
        banners.put("huawei", new HuaweiBannerAdapter());
        banners.put("adzaycev", new SolnotoBannerAdapter());
        return banners;
    }

    public NativeAdIdProvider provideResourceStore(Resources resources) {
        return new NativeAdIdProvider(resources);
    }
}
