/*
 * Supplies CommonAdPresenter instances for dependency injection. Each get() call reads one value
 * from each of seven dependency providers and passes them to newInstance, which constructs a new
 * presenter. create and the constructor only store the providers, so no dependency is resolved
 * until get() runs. Which dependency a field holds is set by the constructor wiring: for example,
 * networkProvider holds the ScreenView provider.
 */
package app.ad.presenter;

import android.content.Context;

import app.ads7.ScreenView;
import app.ads9.AdPresenter;
import app.domain.repository.Repository;
import app.dialog2.ForegroundTracker;
import app.playback2.MusicServiceConnection;

import ads.AudioAdSettingsRepository;

public final class CommonAdPresenterFactory implements javax.inject.Provider<CommonAdPresenter> {
    private final javax.inject.Provider<AdPresenter> analyticsProvider;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<ScreenView> networkProvider;
    private final javax.inject.Provider<AudioAdSettingsRepository> repositoryProvider;
    private final javax.inject.Provider<Repository> sessionProvider;
    private final javax.inject.Provider<ForegroundTracker> sourceProvider;
    private final javax.inject.Provider<MusicServiceConnection> storeProvider;

    /**
     * Parameters arrive in a different order from the field declarations. Each provider is stored
     * as given, so analyticsProvider gets the AdPresenter provider and storeProvider gets the
     * MusicServiceConnection provider.
     */
    public CommonAdPresenterFactory(javax.inject.Provider<ScreenView> screenViewProvider, javax.inject.Provider<AdPresenter> adPresenterProvider, javax.inject.Provider<MusicServiceConnection> connectionProvider, javax.inject.Provider<AudioAdSettingsRepository> settingsProvider, javax.inject.Provider<Repository> repoProvider, javax.inject.Provider<ForegroundTracker> trackerProvider, javax.inject.Provider<Context> appContextProvider) {
        this.networkProvider = screenViewProvider;
        this.analyticsProvider = adPresenterProvider;
        this.storeProvider = connectionProvider;
        this.repositoryProvider = settingsProvider;
        this.sessionProvider = repoProvider;
        this.sourceProvider = trackerProvider;
        this.contextProvider = appContextProvider;
    }

    /**
     * Static entry point that matches the constructor and takes the providers in the same order.
     */
    public static CommonAdPresenterFactory create(javax.inject.Provider<ScreenView> screenViewProvider, javax.inject.Provider<AdPresenter> adPresenterProvider, javax.inject.Provider<MusicServiceConnection> connectionProvider, javax.inject.Provider<AudioAdSettingsRepository> settingsProvider, javax.inject.Provider<Repository> repoProvider, javax.inject.Provider<ForegroundTracker> trackerProvider, javax.inject.Provider<Context> appContextProvider) {
        return new CommonAdPresenterFactory(screenViewProvider, adPresenterProvider, connectionProvider, settingsProvider, repoProvider, trackerProvider, appContextProvider);
    }

    /**
     * Builds a presenter from dependencies that are already resolved. The arguments go in this
     * order: screen view, ad presenter, music connection, audio ad settings, repository,
     * foreground tracker, context.
     */
    public static CommonAdPresenter newInstance(ScreenView screenView, AdPresenter adPresenter, MusicServiceConnection musicServiceConnection, AudioAdSettingsRepository audioAdSettingsRepository, Repository repository, ForegroundTracker foregroundTracker, Context context) {
        return new CommonAdPresenter(screenView, adPresenter, musicServiceConnection, audioAdSettingsRepository, repository, foregroundTracker, context);
    }

    @Override
    public CommonAdPresenter get() {
        // Resolves every provider on each call, in constructor order, so two get() calls construct
        // two separate presenters.
        return newInstance(this.networkProvider.get(), this.analyticsProvider.get(), this.storeProvider.get(), this.repositoryProvider.get(), this.sessionProvider.get(), this.sourceProvider.get(), this.contextProvider.get());
    }
}
