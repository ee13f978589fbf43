package app.ad.presenter;

/**
 * A presenter that lives as long as the app's graph and is ended by onDestroy (AdPresenter cancels
 * its coroutines there).
 */
public interface BillingViewModel {
    void onDestroy();
}
