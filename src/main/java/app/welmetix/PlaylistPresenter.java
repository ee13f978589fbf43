package app.welmetix;

/**
 * Presenter for the playlist view
 */
public interface PlaylistPresenter {

    /**
     * Receives the playlist view whose track state should be displayed.
     */
    void showTrackState(PlaylistView playlistView);

    void showProgress();

    void showEmptyState();
}
