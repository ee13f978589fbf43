/*
 * Static helpers that inject interactors into an AdPresenter: bindView sets its ad interactor and
 * bindListener sets its interstitial interactor.
 */
package app.ad.presenter;

import app.ads5.BillingDataSource;

public final class PresenterBridge {
    public static void bindView(AdPresenter instance, BillingDataSource audioAdInteractor) {
        instance.setAdInteractor(audioAdInteractor);
    }

    public static void bindListener(AdPresenter instance, app.ads9.AdPresenter presenter) {
        instance.setInterstitialInteractor(presenter);
    }
}
