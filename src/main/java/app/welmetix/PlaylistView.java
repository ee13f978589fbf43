package app.welmetix;

import androidx.lifecycle.q_2;

import com.app.Track;

import java.util.List;

/**
 * Interface for playlist view
 */
public interface PlaylistView extends q_2 {
    void showRetryButton();

    void showLoadError();

    void showProgress();

    void showEmptyState();

    void showTracks(List<? extends Track> playlistTracks);

    void hideProgress();

    void hideLoadError();

    void hideEmptyState();

    /**
     * Drives the refresh indicator separately from the showProgress and hideProgress pair.
     */
    void setRefreshing(boolean isRefreshing);

    void clearTracks();
}
