/*
 * Base wrapper that passes show, getAd and destroy straight to another AdProvider, so a subclass
 * overrides only the calls it changes, as FrequencyCappedAd does with show.
 */
package app.ads9;

import android.app.Activity;

import ads3.InterstitialAdController;

abstract class ForwardingAdProvider implements AdProvider {
    private final AdProvider delegate;

    public ForwardingAdProvider(AdProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public void show(Activity activity) {
        delegate.show(activity);
    }

    @Override
    public InterstitialAdController getAd() {
        return delegate.getAd();
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }
}
