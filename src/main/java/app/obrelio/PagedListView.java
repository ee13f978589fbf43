package app.obrelio;

/**
 * A list that loads page by page; a retry of a load that failed goes to its OnRetryListener (the
 * retry row of the search page, SearchFragment).
 */
public interface PagedListView {
    interface OnRetryListener {
        void onRetry();
    }
}
