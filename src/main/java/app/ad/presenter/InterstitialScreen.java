/*
 * Interstitial ad screen contract that tracks ActivityScreen listeners and triggers an
 * interstitial check. It also has a static helper for calls where the callback argument was
 * omitted.
 */
package app.ad.presenter;

import ads3.InterstitialAdController;

public interface InterstitialScreen extends BillingViewModel {
    void addListener(ActivityScreen activityScreen);

    void removeListener(ActivityScreen activityScreen);

    void checkAndShowInterstitial(InterstitialAdController.Callback callback);

    public static final class InterstitialDefaults {
        // Bit 0 of the mask means the callback argument was omitted and defaults to null
        public static void checkAndShowInterstitial$default(InterstitialScreen screen, InterstitialAdController.Callback callback, int mask, Object handler) {
            // A non-null handler marks a super call, which this helper rejects by throwing instead
            // of dispatching.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkAndShowInterstitial");
            }
            // Example: mask 1 passes null even when a callback was given, while mask 0 passes the
            // callback through.
            screen.checkAndShowInterstitial((mask & 1) != 0 ? null : callback);
        }
    }
}
