/*
 * Selection listener that logs a chosen music set as a compilation click, paired with the
 * compilation id fixed at construction, so every selection through one instance reports the same
 * compilation.
 */
package app.feed.music2;

import com.app.feed.model.MusicSetBean;

public final class MusicSetCallback2 implements MusicSetListPresenter.SelectionListener {
    public final MusicSetListPresenter presenter;
    public final String compilationId;

    public MusicSetCallback2(MusicSetListPresenter presenter, String compilationId) {
        this.presenter = presenter;
        this.compilationId = compilationId;
    }

    @Override
    public void onSelected(MusicSetBean selectedMusicSet) {
        MusicSetListPresenter.logCompilationClick(presenter, compilationId, selectedMusicSet);
    }
}
