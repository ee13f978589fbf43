/*
 * Stateless singleton selection listener that passes each selected music set to the presenter's
 * static ignoreClick and holds no presenter reference.
 */
package app.feed.music2;

import com.app.feed.model.MusicSetBean;

public final class MusicSetCallback3 implements MusicSetListPresenter.SelectionListener {
    public static final MusicSetCallback3 INSTANCE = new MusicSetCallback3();

    private MusicSetCallback3() {}

    @Override
    public void onSelected(MusicSetBean selectedMusicSet) {
        MusicSetListPresenter.ignoreClick(selectedMusicSet);
    }
}
