package app.search;

import app.obrelio.PagedListView;

public final class RetryListener implements PagedListView.OnRetryListener {

    public final SearchFragment presenter;

    public RetryListener(SearchFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public final void onRetry() {
        // A retry reruns the music set search through SearchFragment.obreLioSearchHandler.
        SearchFragment.obreLioSearchHandler(this.presenter);
    }
}
