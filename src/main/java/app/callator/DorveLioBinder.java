/*
 * Stateless static helpers, each passing one dependency to a DorveLioFragment through a single
 * setter call. They keep nothing between calls and do not call each other.
 */
package app.callator;

import app.actions.DriveBackupManager;
import app.analytics.AnalyticsLogger;
import app.welmetix.PlaylistPresenter;
import app.filter.TrackScoreRule;
import app.player.clicktrack.ClickTrackController;
import app.update.UpdateSettings;

public final class DorveLioBinder {

  /**
   * Uses setBackupManager. bindPlaylist passes the same DriveBackupManager type to a separate
   * setter, setBackupManagerInstance.
   */
  public static void bindTrackList(DorveLioFragment fragment, DriveBackupManager backupManager) {
    fragment.setBackupManager(backupManager);
  }

  public static void bindSearch(DorveLioFragment fragment, ClickTrackController clickTrackController) {
    fragment.setTrackItemClickListener(clickTrackController);
  }

  public static void bindFilter(DorveLioFragment fragment, AnalyticsLogger analyticsLogger) {
    fragment.setEventLogger(analyticsLogger);
  }

  /**
   * The PlaylistPresenter arrives as playerView and is installed with setPresenter.
   */
  public static void bindPlayer(DorveLioFragment fragment, PlaylistPresenter playerView) {
    fragment.setPresenter(playerView);
  }

  public static void bindPlaylist(
      DorveLioFragment fragment,
      DriveBackupManager backupManager) {
    fragment.setBackupManagerInstance(backupManager);
  }

  public static void bindSubscription(DorveLioFragment fragment, TrackScoreRule trackScoreRule) {
    fragment.setTrackConstraintHelper(trackScoreRule);
  }

  public static void bindErrors(DorveLioFragment fragment, UpdateSettings updateSettings) {
    fragment.setSettings(updateSettings);
  }
}
