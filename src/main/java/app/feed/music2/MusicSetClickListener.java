/*
 * Music-set listener that forwards each selected bean, together with the held fragment, to the
 * fragment's static onItemClick each time a selection occurs.
 */
package app.feed.music2;

import app.feed.music.MusicSetListener;
import com.app.feed.model.MusicSetBean;

public final class MusicSetClickListener implements MusicSetListener {
    public final MusicSetListFragment fragment;

    public MusicSetClickListener(MusicSetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMusicSetSelected(MusicSetBean bean) {
        MusicSetListFragment.onItemClick(fragment, bean);
    }
}
