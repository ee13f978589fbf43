/*
 * Callback contract a music set screen implements so a presenter can drive it: loading, content,
 * empty and error states, title and count, selection, navigation to tracks, albums or other sets,
 * sharing, playback and confirmation prompts. Extending LifecycleOwner lets callers tie work to
 * the screen's lifecycle.
 */
package app.musicset2;

import androidx.lifecycle.LifecycleOwner;

import com.app.Track;
import com.app.feed.model.MusicSetBean;

import app.tracklist.adapter.TrackListAdapter2;
import app.musicset.MusicSetDownloader;

import java.util.Set;

public interface MusicSetView extends LifecycleOwner {
    void setFavorite(boolean favorite);

    void clearSelection();

    void showEmptyState();

    void setTitle(String name);

    void hideProgressBar();

    void showMessage(String name);

    void hideLoading();

    void addMusicSet(MusicSetBean musicSetBean);

    void showAlbum(long albumId);

    void close();

    void openMusicSet(MusicSetBean musicSetBean);

    void removeMusicSet(MusicSetBean musicSetBean);

    void showLoading();

    void shareMusicSet(MusicSetBean musicSetBean);

    void openTrack(long trackId);

    void showConfirmation(MusicSetBean musicSetBean, MusicSetDownloader.Listener callback);

    void showNoInternet();

    void showServerError();

    void showEmptyError();

    void showUnknownError();

    void playMusicSet(MusicSetBean musicSetBean);

    void dismiss();

    void addTracks(MusicSetBean musicSetBean, Set<? extends Track> set);

    void refresh();

    void showContent();

    void showRetry();

    void showError(String name);

    void showCount(int count);

    TrackListAdapter2 getMusicSetState();
}
