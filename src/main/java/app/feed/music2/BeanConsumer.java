/*
 * Rx consumer that casts each item to PagedResult and stores it through the presenter's static
 * storeResult, using the presenter fixed at construction.
 */
package app.feed.music2;

import app.feed.paging.PagedResult;

public final class BeanConsumer implements io.reactivex.functions.Consumer {
    public final MusicSetListPresenter presenter;

    public BeanConsumer(MusicSetListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        MusicSetListPresenter.storeResult(presenter, (PagedResult) value);
    }
}
