/*
 * Releasable view contract that the presenter drives to show loading, controls and a title, and to
 * stop playback.
 */
package app.ui;

import app.resources.Releasable;

public interface PlayerView extends Releasable {

    void showControls();

    void showLoading();

    void showTitle(String description);

    void stopPlayback();
}
