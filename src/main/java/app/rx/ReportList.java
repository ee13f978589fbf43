/*
 * RxJava consumer for search results: each value is cast to a raw ArrayList and passed, with the
 * presenter and tag array fixed at construction, to onSearchResultsCallback.
 */
package app.rx;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class ReportList implements Consumer {

    public final PlaylistDetailPresenter reporter;
    public final String[] tags;

    public ReportList(PlaylistDetailPresenter presenter, String[] tagFilters) {
        this.reporter = presenter;
        this.tags = tagFilters;
    }

    @Override
    public final void accept(Object results) {
        // A value that is not an ArrayList throws ClassCastException before the callback runs.
        PlaylistDetailPresenter.onSearchResultsCallback(this.reporter, this.tags,
                (ArrayList) results);
    }
}
