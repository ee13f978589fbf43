/*
 * Builds the dependency graph that injects a PlaylistDialogFragment. The Builder collects an
 * AndroidContextModule and an AppContext, creates the two module objects it has no setters for,
 * and returns a ComponentInjector. On each inject call, the implementation builds a presenter from
 * a playlist repository, a BackupManager, a DialogManager and an AnalyticsLogger, calling the
 * factory methods with the stored modules and the Context taken from AppContext. It then hands the
 * presenter to PresenterBinder; nothing is cached between calls.
 */
package app.di4;

import app.actions.BackupManager;

import app.analytics.AnalyticsLogger;

import app.di.modules.AndroidContextModule;
import app.di.modules.ClientBuilder;
import app.di.modules.AnalyticsLoggerFactory;

import app.di3.AppContext;
import app.di3.ContextFactory;

import app.dialog.DialogManager;

import app.modules.AppServices;
import app.modules.AppTrackFavoriteRepositoryFactory;
import app.modules.BackupManagerFactory;

import app.playlist.TrackFavoriteRepository;

import app.playlist2.PlaylistRepository;
import app.playlist2.PlaylistSource;

import app.playlist3.PlaylistDialogFragment;
import app.playlist3.PlaylistDialogPresenter;
import app.playlist3.PresenterBinder;

public final class AppComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ProvidersModule appModule;

    private AppServices serviceModule;

    private AndroidContextModule networkModule;

    private AppContext appDependencies;

    private Builder() {
    }

    public Builder androidContextModule(AndroidContextModule networkModule) {
      // checkNotNull makes a null argument fail here at the setter rather than later in build.
      this.networkModule = dagger.internal.Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder appContext(AppContext appDependencies) {
      this.appDependencies = dagger.internal.Preconditions.checkNotNull(appDependencies);
      return this;
    }

    public ComponentInjector build() {
      // The Builder has no setters for appModule or serviceModule, so these checks always find
      // null and every build creates a new ProvidersModule and AppServices.
      if (appModule == null) {
        this.appModule = new ProvidersModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new AppServices();
      }
      // These two modules have no default. build throws if either setter was skipped, before any
      // AppComponentImpl is created.
      dagger.internal.Preconditions.checkBuilderRequirement(networkModule, AndroidContextModule.class);
      dagger.internal.Preconditions.checkBuilderRequirement(appDependencies, AppContext.class);
      return new AppComponentImpl(appModule, serviceModule, networkModule, appDependencies);
    }
  }

  private static final class AppComponentImpl implements ComponentInjector {
    private final AppComponentImpl self = this;

    private final ProvidersModule appModule;

    private final AppServices serviceModule;

    private final AppContext appDependencies;

    private final AndroidContextModule networkModule;

    private AppComponentImpl(ProvidersModule appModuleParam,
        AppServices serviceModuleParam, AndroidContextModule networkModuleParam,
        AppContext appDependenciesParam) {
      this.appModule = appModuleParam;
      this.serviceModule = serviceModuleParam;
      this.appDependencies = appDependenciesParam;
      this.networkModule = networkModuleParam;
    }

    private BackupManager provideSettings() {
      // Every provider here fetches the Context through
      // ContextFactory.provideContext(appDependencies) on each call instead of keeping it in a
      // field.
      return BackupManagerFactory.provideBackupManager(serviceModule, ContextFactory.provideContext(appDependencies));
    }

    private DialogManager provideNavigator() {
      return DialogManagerFactory.provideDialogManager(appModule, ContextFactory.provideContext(appDependencies));
    }

    private TrackFavoriteRepository providePlayer() {
      return AppTrackFavoriteRepositoryFactory.provideTrackFavoriteRepository(serviceModule, ContextFactory.provideContext(appDependencies));
    }

    /**
     * The favorites repository goes first, then local storage, matching PlaylistRepositoryFactory's
     * parameter order.
     */
    private PlaylistRepository provideSyncEngine() {
      return PlaylistRepositoryFactory.providePlaylistRepository(appModule, providePlayer(), localStorage());
    }

    private PlaylistSource localStorage() {
      return PlaylistSourceFactory.providePlaylistSource(appModule, ContextFactory.provideContext(appDependencies));
    }

    private PlaylistDialogPresenter provideTrackSync() {
      // The argument order matches ProvidersModule.provideTrackSync: repository, BackupManager,
      // DialogManager, AnalyticsLogger. One call here runs every other provider in this class
      // once.
      return PlaylistDialogPresenterFactory.providePlaylistDialogPresenter(appModule, provideSyncEngine(), provideSettings(), provideNavigator(), provideAnalyticsLogger());
    }

    private PlaylistDialogFragment injectActivity(PlaylistDialogFragment instance) {
      PresenterBinder.bindPresenter(instance, provideTrackSync());
      return instance;
    }

    private AnalyticsLogger provideAnalyticsLogger() {
      AndroidContextModule networkModule = this.networkModule;
      // The same AndroidContextModule feeds both ClientBuilder.provide and
      // AnalyticsLoggerFactory.provide. The client is built first and becomes the logger factory's
      // second argument.
      return AnalyticsLoggerFactory.provide(networkModule, ClientBuilder.provide(networkModule));
    }

    @Override
    public void inject(PlaylistDialogFragment playlistDialog) {
      injectActivity(playlistDialog);
    }
  }
}
