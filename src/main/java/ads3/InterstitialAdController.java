/*
 * Interstitial ad abstraction: callers check readiness, then show it on an Activity.
 */
package ads3;

import android.app.Activity;

public interface InterstitialAdController {
    boolean isLoaded();

    void show(Activity context, Callback callback) throws Exception;

    interface Callback {

    }
}
