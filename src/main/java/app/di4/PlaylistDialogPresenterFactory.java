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
  private final javax.inject.Provider<PlaylistRepository> syncEngineProvider;
  private final javax.inject.Provider<BackupManager> tracksDataSourceProvider;
  private final javax.inject.Provider<DialogManager> navigatorProvider;
  private final javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider;

  public PlaylistDialogPresenterFactory(ProvidersModule instance, javax.inject.Provider<PlaylistRepository> syncEngineProvider, javax.inject.Provider<BackupManager> tracksDataSourceProvider, javax.inject.Provider<DialogManager> navigatorProvider, javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.instance = instance;
    this.syncEngineProvider = syncEngineProvider;
    this.tracksDataSourceProvider = tracksDataSourceProvider;
    this.navigatorProvider = navigatorProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static PlaylistDialogPresenterFactory create(ProvidersModule instance, javax.inject.Provider<PlaylistRepository> syncEngineProvider, javax.inject.Provider<BackupManager> tracksDataSourceProvider, javax.inject.Provider<DialogManager> navigatorProvider, javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new PlaylistDialogPresenterFactory(instance, syncEngineProvider, tracksDataSourceProvider, navigatorProvider, analyticsLoggerProvider);
  }

  public static PlaylistDialogPresenter trackSync(ProvidersModule instance, PlaylistRepository syncEngine,
      BackupManager tracksDataSource, DialogManager navigator, AnalyticsLogger analyticsLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTrackSync(syncEngine, tracksDataSource, navigator, analyticsLogger));
  }

  @Override
  public PlaylistDialogPresenter get() {
    return trackSync(instance, syncEngineProvider.get(), tracksDataSourceProvider.get(), navigatorProvider.get(), analyticsLoggerProvider.get());
  }
}
