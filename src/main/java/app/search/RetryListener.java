package app.search;

import app.obrelio.PagedListView;

public final class RetryListener implements PagedListView.OnRetryListener {

    public final SearchFragment fragment;

    public RetryListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        // A retry reruns the music set search through SearchFragment.obreLioSearchHandler.
        SearchFragment.obreLioSearchHandler(this.fragment);
    }
}
