/*
 * Callbacks a playlist screen offers for showing and hiding progress, errors, the empty state, a
 * retry button and track lists. Extending LifecycleOwner lets observers tie their work to the
 * screen's lifecycle.
 */
package app.welmetix;

import androidx.lifecycle.LifecycleOwner;

import com.app.Track;

import java.util.List;

/**
 * Interface for playlist view
 */
public interface PlaylistView extends LifecycleOwner {
    void showRetryButton();

    void showLoadError();

    void showProgress();

    void showEmptyState();

    void showTracks(List<? extends Track> playlistTracks);

    void hideProgress();

    void hideLoadError();

    void hideEmptyState();

    void setRefreshing(boolean isRefreshing);

    void clearTracks();
}
