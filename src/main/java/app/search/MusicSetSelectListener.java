/*
 * Listener that forwards each selected music set, along with the fragment given at construction,
 * to the static SearchFragment.musicSetClickHandler.
 */
package app.search;

import app.feed.music.MusicSetListener;

import com.app.feed.model.MusicSetBean;

public final class MusicSetSelectListener implements MusicSetListener {

    public final SearchFragment fragment;

    public MusicSetSelectListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMusicSetSelected(MusicSetBean set) {
        SearchFragment.musicSetClickHandler(this.fragment, set);
    }
}
