/*
 * Injects dependencies into a FeedFragment one at a time, each static method handing one service
 * to the fragment's matching setter. The methods do not depend on each other and can run in any
 * order, but a dependency is present on the fragment only after its setter has run.
 */
package app.feed.ui;

import app.actions.DriveBackupManager;
import app.analytics.AnalyticsLogger;
import app.filter.TrackScoreRule;
import app.playback2.MusicServiceConnection;
import app.player.clicktrack.TrackItemClickListener;
import app.ui.playback.PlaybackController;

import token.TokenDataSource;

import app.update.UpdateSettings;

/**
 * Has no state, so callers use the static methods directly without creating an instance.
 */
public final class PresenterBinder {
    public static void injectBackupManager(FeedFragment fragment, DriveBackupManager backupManager) {
        fragment.setBackupManager(backupManager);
    }

    public static void injectEventLogger(FeedFragment fragment, AnalyticsLogger eventLogger) {
        fragment.setEventLogger(eventLogger);
    }

    public static void injectMusicServiceConnection(FeedFragment fragment, MusicServiceConnection musicServiceConnection) {
        fragment.setMusicServiceConnection(musicServiceConnection);
    }

    /**
     * Despite the method name, the value passed is a PlaybackController, which the fragment
     * receives through setPresenter.
     */
    public static void injectPresenter(FeedFragment fragment, PlaybackController playbackController) {
        fragment.setPresenter(playbackController);
    }

    public static void injectTokenDataSource(FeedFragment fragment, TokenDataSource tokenDataSource) {
        fragment.setTokenDataSource(tokenDataSource);
    }

    /**
     * The TrackScoreRule goes to setTrackConstraintHelper, so the fragment sees it under the
     * constraint-helper name.
     */
    public static void injectTrackConstraintHelper(FeedFragment fragment, TrackScoreRule trackConstraintHelper) {
        fragment.setTrackConstraintHelper(trackConstraintHelper);
    }

    public static void injectTrackItemClickListener(FeedFragment fragment, TrackItemClickListener trackItemClickListener) {
        fragment.setTrackItemClickListener(trackItemClickListener);
    }

    public static void injectUpdateSettings(FeedFragment fragment, UpdateSettings updateSettings) {
        fragment.setUpdateSettings(updateSettings);
    }
}
