/*
 * RxJava Consumer that passes each emitted banner view to AdPresenter.notifyBannerLoaded for the
 * stored presenter.
 */
package app.ad.presenter;

import app.ads12.DetachableBannerView;

public final class ResultConsumer implements io.reactivex.functions.Consumer {
    public final AdPresenter presenter;

    public ResultConsumer(AdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        // Each item must be a DetachableBannerView; any other type fails the cast with
        // ClassCastException.
        AdPresenter.notifyBannerLoaded(this.presenter, (DetachableBannerView) obj);
    }
}
