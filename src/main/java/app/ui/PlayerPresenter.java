/*
 * Drives a PlayerView and a loading indicator. attachView stores the view, then shows loading, the
 * controls and the description text, in that order. stopAndRelease stops playback and then closes
 * the view, and detachView drops the reference. releaseView and stopAndRelease do nothing while no
 * view is attached.
 */
package app.ui;

import app.notification3.Describable;
import app.loading.Loader;
import app.resources.Releasable;

import javax.annotation.Nullable;

public class PlayerPresenter {

    private final Loader loader;
    private final Describable description;
    @Nullable
    private PlayerView view;

    public PlayerPresenter(Loader loader, Describable describable) {
        this.loader = loader;
        this.description = describable;
    }

    public void attachView(PlayerView playerView) {
        this.view = playerView;
        playerView.showLoading();
        this.view.showControls();
        this.view.showTitle(this.description.getDescription());
    }

    /**
     * Closes the view but keeps the reference to it; detachView must follow to drop it.
     */
    public void releaseView() {
        Releasable releasable = this.view;
        if (releasable != null) {
            releasable.close();
        }
    }

    public void detachView() {
        this.view = null;
    }

    public void stopAndRelease() {
        PlayerView playerView = this.view;
        if (playerView != null) {
            playerView.stopPlayback();
            releaseView();
        }
    }

    public void setInteractive(boolean isInteractive) {
        // Being interactive means not loading, which is why the flag is negated.
        this.loader.setLoading(!isInteractive);
    }
}
