/*
 * Supplies PlaylistDialogPresenter through ProvidersModule.provideTrackSync, which takes a
 * PlaylistRepository, a BackupManager, a DialogManager and an AnalyticsLogger. get() resolves the
 * four providers and hands the values to the static providePlaylistDialogPresenter, which
 * null-checks the module's result. The DialogManager input is the type that DialogManagerFactory
 * produces, and the PlaylistRepository is the type that PlaylistRepositoryFactory produces.
 */
package app.di4;

import app.actions.BackupManager;

import app.analytics.AnalyticsLogger;

import app.dialog.DialogManager;

import app.playlist2.PlaylistRepository;

import app.playlist3.PlaylistDialogPresenter;

/**
 * Passes the four dependencies to the module in constructor order.
 */
public final class PlaylistDialogPresenterFactory implements javax.inject.Provider<PlaylistDialogPresenter> {
  private final ProvidersModule instance;
  /**
   * The four providers have different types, so a misordered argument fails to compile.
   */
  private final javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider;
  private final javax.inject.Provider<BackupManager> backupManagerProvider;
  private final javax.inject.Provider<DialogManager> dialogManagerProvider;
  private final javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider;

  public PlaylistDialogPresenterFactory(ProvidersModule instance, javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider, javax.inject.Provider<BackupManager> backupManagerProvider, javax.inject.Provider<DialogManager> dialogManagerProvider, javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.instance = instance;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.backupManagerProvider = backupManagerProvider;
    this.dialogManagerProvider = dialogManagerProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static PlaylistDialogPresenterFactory create(ProvidersModule instance, javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider, javax.inject.Provider<BackupManager> backupManagerProvider, javax.inject.Provider<DialogManager> dialogManagerProvider, javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new PlaylistDialogPresenterFactory(instance, playlistRepositoryProvider, backupManagerProvider, dialogManagerProvider, analyticsLoggerProvider);
  }

  public static PlaylistDialogPresenter providePlaylistDialogPresenter(ProvidersModule instance, PlaylistRepository playlistRepository,
      BackupManager backupManager, DialogManager dialogManager, AnalyticsLogger analyticsLogger) {
    // The module method is provideTrackSync even though it returns a PlaylistDialogPresenter. A
    // null from it throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTrackSync(playlistRepository, backupManager, dialogManager, analyticsLogger));
  }

  @Override
  public PlaylistDialogPresenter get() {
    // The providers run left to right, repository first and logger last. A throw from one stops
    // the rest and skips the module call.
    return providePlaylistDialogPresenter(instance, playlistRepositoryProvider.get(), backupManagerProvider.get(), dialogManagerProvider.get(), analyticsLoggerProvider.get());
  }
}
