/*
 * RxJava mapping function that maps each query through
 * PlaylistDetailPresenter.searchTracksCallback with the stored presenter.
 */
package app.rx;

import io.reactivex.functions.Function;

public final class LookupFunction implements Function {

    public final PlaylistDetailPresenter reporter;

    public LookupFunction(PlaylistDetailPresenter presenter) {
        this.reporter = presenter;
    }

    @Override
    public final Object apply(Object query) {
        // A value that is not a String throws ClassCastException here.
        return PlaylistDetailPresenter.searchTracksCallback(this.reporter, (String) query);
    }
}
