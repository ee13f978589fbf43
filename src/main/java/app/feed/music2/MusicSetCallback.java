/*
 * Selection listener that logs a chosen music set as a search click, pairing it with the query
 * string captured when the listener was created; each selection reuses that same query.
 */
package app.feed.music2;

import com.app.feed.model.MusicSetBean;

// Interface callback relay.
public final class MusicSetCallback implements MusicSetListPresenter.SelectionListener {
    public final MusicSetListPresenter presenter;
    public final String query;

    public MusicSetCallback(MusicSetListPresenter presenter, String query) {
        this.presenter = presenter;
        this.query = query;
    }

    @Override
    public void onSelected(MusicSetBean selectedMusicSet) {
        MusicSetListPresenter.logSearchClick(presenter, query, selectedMusicSet);
    }
}
