/*
 * Wires the ads as chains of wrappers. On the banner side, a priority-ordered banner list becomes
 * an AdSourceChain, which BannerAdManager combines with the settings and the native-ad session
 * that NativeRepository builds. On the interstitial side, the priority-ordered loader list is
 * folded into one PriorityInterstitialLoader inside an InterstitialAdProvider, which
 * FrequencyCappedAd wraps and InterstitialPresenter presents. ComprehensiveSettings serves as the
 * settings and also, through provideAdRepository, as the StringTransformer given to both provider
 * lists.
 */
package di.providers;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;

import ads2.AdBanner;
import ads2.AdSourceChain;
import ads3.InterstitialAdController;
import adloader.InterstitialLoader;
import app.ads.AdController;
import app.ads4.ComprehensiveSettings;
import app.ads4.StringTransformer;
import app.ads5.AdProviderList;
import app.ads5.BannerAdManager;
import app.ads5.BillingDataSource;
import app.ads9.AdPresenter;
import app.ads9.AdProvider;
import app.ads9.FrequencyCappedAd;
import app.ads9.InterstitialAdProvider;
import app.ads9.InterstitialPresenter;
import app.feed3.ItemFeed;
import app.feed3.NativeRepository;
import app.feed3.ShowCounter;
import app.resources.AdSchedule;
import app.time.TimeRepository;
import util.callback.ValueCallback;

/**
 * Provides the main screen's ads: the banner chain and the native ads behind one BillingDataSource
 * (BannerAdManager), and the interstitial presenter over the frequency-capped interstitial provider.
 * The providers of each kind are tried in the order of the priority strings that the remote config
 * stores in the ad preferences (BANNER_PRIORITY, INTERSTITIAL_PRIORITY).
 */
public class AdModule {

    /**
     * Each call returns a new ShowCounter, so any sharing of one counter is up to whoever calls
     * this method.
     */
    public ShowCounter provideAdConfig() {
        return new ShowCounter();
    }

    public BillingDataSource provideAdLoader(AdBanner adPlayer, ItemFeed.SeekableSession adTracker,
                                             ComprehensiveSettings settings) {
        return new BannerAdManager(adPlayer, adTracker, settings);
    }

    public AdPresenter provideAdManager(AdProvider adProvider, ComprehensiveSettings settings) {
        return new InterstitialPresenter(adProvider, settings);
    }

    public AdProvider provideAdManagerWithDeps(AdProvider playback, ComprehensiveSettings settings,
                                               TimeRepository timeRepository, AdSchedule config) {
        return new FrequencyCappedAd(playback, settings, timeRepository, config);
    }

    public AdProviderList<AdBanner> provideAdMeta(HashMap<String, AdBanner> adMetaMap,
                                                  StringTransformer configParser) {
        // This has the same map-plus-parser shape as provideRemoteAds; only the key differs,
        // BANNER_PRIORITY here versus INTERSTITIAL_PRIORITY there.
        return new AdProviderList<>(adMetaMap, configParser, "BANNER_PRIORITY");
    }

    public AdProvider provideAdPlayback(AdProviderList<InterstitialLoader> remoteAds) {
        // InterstitialAdProvider sees a single loader, and the fallback from one network to the
        // next happens inside PriorityInterstitialLoader.
        return new InterstitialAdProvider(new PriorityInterstitialLoader(remoteAds));
    }

    public AdBanner provideAdPlayer(AdProviderList<AdBanner> adMeta) {
        return new AdSourceChain(adMeta);
    }

    public StringTransformer provideAdRepository(ComprehensiveSettings settings) {
        // The settings object itself is returned, typed as StringTransformer, so no new object is
        // built and one instance serves both roles.
        return settings;
    }

    public ItemFeed.SeekableSession provideAdTracker(AdController adData, ShowCounter adConfig) {
        return new NativeRepository(adData, adConfig);
    }

    public AdProviderList<InterstitialLoader> provideRemoteAds(HashMap<String, InterstitialLoader> adCache,
                                                               StringTransformer configParser) {
        return new AdProviderList<>(adCache, configParser, "INTERSTITIAL_PRIORITY");
    }

    /**
     * Asks the interstitial loaders in priority order until one has an ad; onDone only when none
     * has.
     */
    static final class PriorityInterstitialLoader implements InterstitialLoader {
        /**
         * getProviders() is called anew in each load and in destroy, and each load walks only the
         * iterator from its own call.
         */
        private final AdProviderList<InterstitialLoader> loaders;

        PriorityInterstitialLoader(AdProviderList<InterstitialLoader> loaders) {
            this.loaders = loaders;
        }

        @Override
        public void load(Activity activity, ValueCallback<InterstitialAdController> callback) {
            // The iterator is held only by the callbacks' closure, not by a field, so a new load
            // starts its own walk from the first loader the list yields.
            loadNext(loaders.getProviders(), activity, callback);
        }

        private void loadNext(final Iterator<InterstitialLoader> remaining, final Activity activity,
                              final ValueCallback<InterstitialAdController> callback) {
            // An empty list or a run of loaders that all reported onDone ends here. For loaders A
            // then B: if A calls onDone, B is asked; if B calls onValue, the ad reaches the
            // caller; if B also calls onDone, the caller gets onDone and never onValue.
            if (!remaining.hasNext()) {
                callback.onDone();
                return;
            }
            remaining.next().load(activity, new ValueCallback<InterstitialAdController>() {
                @Override
                public void onValue(InterstitialAdController ad) {
                    // A found ad ends the walk, because loadNext is not called again and
                    // lower-priority loaders are not asked.
                    callback.onValue(ad);
                }

                @Override
                public void onDone() {
                    // The next loader is asked only after the current one reports through this
                    // callback that it has nothing.
                    loadNext(remaining, activity, callback);
                }
            });
        }

        @Override
        public void destroy() {
            // Every loader in the list is destroyed, including loaders that a load never reached.
            Iterator<InterstitialLoader> all = loaders.getProviders();
            while (all.hasNext()) {
                all.next().destroy();
            }
        }
    }
}
