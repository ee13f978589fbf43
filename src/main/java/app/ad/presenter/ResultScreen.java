/*
 * Lifecycle-aware screen that receives a banner view result and a finish signal.
 */
package app.ad.presenter;

import app.ads12.DetachableBannerView;

public interface ResultScreen extends androidx.lifecycle.LifecycleOwner {
    void onResult(DetachableBannerView detachableBannerView);

    void onFinished();
}
