/*
 * Assembles a TrackFavoriteRepository from a ServiceModule and seven dependency providers. get()
 * takes one value from each provider and passes them, with the module, to the static
 * provideTrackFavoriteRepository, which calls the module's factory method and throws
 * NullPointerException on a null result. Nothing is cached, so each get() returns whatever the
 * module builds from that call's provider values. create takes the same arguments as the
 * constructor in the same order.
 */
package app.modules;

import android.content.Context;

import app.actions.DriveBackupManager;
import app.analytics.AnalyticsLogger;
import app.db.tasks.PlaylistTrackStore;
import app.domain.repository.Repository;
import app.filter.TrackScoreRule;
import app.playback2.MusicSource;
import app.playlist.TrackFavoriteRepository;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a TrackFavoriteRepository through ServiceModule.createTrackFavoriteRepository and pulls all seven
 * dependencies afresh on each get().
 */
public final class TrackFavoriteRepositoryFactory implements Provider {
    private final Provider<AnalyticsLogger> analyticsLoggerProvider;
    private final Provider<Context> contextProvider;
    /**
     * Holds the Repository dependency; get() passes it in the playbackState position.
     */
    private final Provider<Repository> authorizationProvider;
    private final Provider<PlaylistTrackStore> playlistTrackStoreProvider;
    private final Provider<DriveBackupManager> driveBackupManagerProvider;
    /**
     * Holds the MusicSource dependency; get() passes it last, in the authorizationProvider
     * position.
     */
    private final Provider<MusicSource> musicSourceProvider;
    private final ServiceModule module;
    /**
     * Supplies the TrackScoreRule, the third dependency passed to the module.
     */
    private final Provider<TrackScoreRule> ruleResolverProvider;

    /**
     * provider5 is the Repository and provider7 the MusicSource; the differing types keep a
     * swapped order from compiling.
     */
    public TrackFavoriteRepositoryFactory(ServiceModule serviceModule, Provider<PlaylistTrackStore> provider, Provider<DriveBackupManager> provider2, Provider<TrackScoreRule> provider3, Provider<AnalyticsLogger> provider4, Provider<Repository> provider5, Provider<Context> provider6, Provider<MusicSource> provider7) {
        // Each numbered provider goes to the field for its type: store, backup manager, score
        // rule, logger, repository, context, music source.
        this.module = serviceModule;
        this.playlistTrackStoreProvider = provider;
        this.driveBackupManagerProvider = provider2;
        this.ruleResolverProvider = provider3;
        this.analyticsLoggerProvider = provider4;
        this.authorizationProvider = provider5;
        this.contextProvider = provider6;
        this.musicSourceProvider = provider7;
    }

    /**
     * Mirrors the constructor argument for argument, so callers can use either one.
     */
    public static TrackFavoriteRepositoryFactory create(ServiceModule serviceModule, Provider<PlaylistTrackStore> provider, Provider<DriveBackupManager> provider2, Provider<TrackScoreRule> provider3, Provider<AnalyticsLogger> provider4, Provider<Repository> provider5, Provider<Context> provider6, Provider<MusicSource> provider7) {
        return new TrackFavoriteRepositoryFactory(serviceModule, provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Several parameter names do not match their types, for example lyricsRepository is a
     * PlaylistTrackStore and actionsController a DriveBackupManager; rely on type and position.
     */
    public static TrackFavoriteRepository provideTrackFavoriteRepository(ServiceModule serviceModule, PlaylistTrackStore lyricsRepository, DriveBackupManager actionsController, TrackScoreRule ruleResolver, AnalyticsLogger analyticsLogger, Repository playbackState, Context context, MusicSource authorizationProvider) {
        // Arguments reach the module in the order received; a null result throws
        // NullPointerException.
        return Preconditions.checkNotNull(serviceModule.createTrackFavoriteRepository(lyricsRepository, actionsController, ruleResolver, analyticsLogger, playbackState, context, authorizationProvider));
    }

    @Override // providers.Provider
    public TrackFavoriteRepository get() {
        // Argument order follows provideTrackFavoriteRepository's parameters, not the field names.
        return provideTrackFavoriteRepository(this.module, this.playlistTrackStoreProvider.get(), this.driveBackupManagerProvider.get(), this.ruleResolverProvider.get(), this.analyticsLoggerProvider.get(), this.authorizationProvider.get(), this.contextProvider.get(), this.musicSourceProvider.get());
    }
}
