/*
 * Builds a CompositeClickTrackBehaviour by calling PlayerModule.Companion.createPlayerController
 * with five inputs resolved from providers: PlayerAnalytics, Repository, MusicServiceConnection,
 * Context and PlaybackTracker. Because no module instance is held, create needs only the
 * providers, and anyone holding the five values can call the static providePipeline. Nothing is
 * cached, so each get resolves all five and builds a new behaviour. ClickTrackControllerFactory
 * takes this type as one of its inputs.
 */
package app.di3;

import android.content.Context;
import app.analytics2.PlayerAnalytics;
import app.analytics2.PlaybackTracker;
import app.domain.repository.Repository;
import app.playback.CompositeClickTrackBehaviour;
import app.playback2.MusicServiceConnection;

/**
 * There is no module field because providePipeline calls the static PlayerModule.companion. Every
 * input therefore arrives through a provider.
 */
public final class CompositeClickTrackBehaviourFactory implements javax.inject.Provider<CompositeClickTrackBehaviour> {
  /**
   * The field names do not match their types: sourceProvider gives the analytics, sessionProvider
   * the repository, configProvider the service connection and reportProvider the tracker.
   */
  private final javax.inject.Provider<PlayerAnalytics> sourceProvider;

  private final javax.inject.Provider<Repository> sessionProvider;

  private final javax.inject.Provider<MusicServiceConnection> configProvider;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<PlaybackTracker> reportProvider;

  public CompositeClickTrackBehaviourFactory(javax.inject.Provider<PlayerAnalytics> sourceProvider,
      javax.inject.Provider<Repository> sessionProvider, javax.inject.Provider<MusicServiceConnection> configProvider,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PlaybackTracker> reportProvider) {
    this.sourceProvider = sourceProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
    this.reportProvider = reportProvider;
  }

  public static CompositeClickTrackBehaviourFactory create(javax.inject.Provider<PlayerAnalytics> sourceProvider,
      javax.inject.Provider<Repository> sessionProvider, javax.inject.Provider<MusicServiceConnection> configProvider,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PlaybackTracker> reportProvider) {
    return new CompositeClickTrackBehaviourFactory(sourceProvider,sessionProvider,configProvider,contextProvider,reportProvider);
  }

  /**
   * A null from createPlayerController throws NullPointerException rather than being returned.
   */
  public static CompositeClickTrackBehaviour providePipeline(PlayerAnalytics source,
      Repository session, MusicServiceConnection config, Context context,
      PlaybackTracker report) {
    // The order must match createPipeline: analytics, repository, connection, context, tracker.
    return dagger.internal.Preconditions.<CompositeClickTrackBehaviour>checkNotNullFromProvides(PlayerModule.Companion.createPlayerController(source, session, config, context, report));
  }

  @Override
  public CompositeClickTrackBehaviour get() {
    // Providers are called left to right in that same order, and a failure in one leaves the later
    // ones uncalled.
    return providePipeline(sourceProvider.get(), sessionProvider.get(), configProvider.get(), contextProvider.get(), reportProvider.get());
  }
}
