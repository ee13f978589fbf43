package app.di4;

import app.actions.BackupManager;

import app.analytics.AnalyticsLogger;

import app.dialog.DialogManager;

import app.playlist2.PlaylistRepository;

import app.playlist3.PlaylistDialogPresenter2;

/**
 * Passes the four dependencies to the module in constructor order.
 */
public final class TrackSyncProvider implements javax.inject.Provider {
  public static PlaylistDialogPresenter2 trackSync(ProvidersModule instance, PlaylistRepository syncEngine,
      BackupManager tracksDataSource, DialogManager navigator, AnalyticsLogger analyticsLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTrackSync(syncEngine, tracksDataSource, navigator, analyticsLogger));
  }
}
