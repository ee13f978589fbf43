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
public final class PipelineFactory implements xl.a_2<CompositeClickTrackBehaviour> {
  private final xl.a_2<PlayerAnalytics> sourceProvider;

  private final xl.a_2<Repository> sessionProvider;

  private final xl.a_2<MusicServiceConnection> configProvider;

  private final xl.a_2<Context> contextProvider;

  private final xl.a_2<PlaybackTracker> reportProvider;

  public PipelineFactory(xl.a_2<PlayerAnalytics> sourceProvider,
      xl.a_2<Repository> sessionProvider, xl.a_2<MusicServiceConnection> configProvider,
      xl.a_2<Context> contextProvider, xl.a_2<PlaybackTracker> reportProvider) {
    this.sourceProvider = sourceProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
    this.reportProvider = reportProvider;
  }

  public static PipelineFactory create(xl.a_2<PlayerAnalytics> sourceProvider,
      xl.a_2<Repository> sessionProvider, xl.a_2<MusicServiceConnection> configProvider,
      xl.a_2<Context> contextProvider, xl.a_2<PlaybackTracker> reportProvider) {
    return new PipelineFactory(sourceProvider,sessionProvider,configProvider,contextProvider,reportProvider);
  }

  public static CompositeClickTrackBehaviour providePipeline(PlayerAnalytics source,
      Repository session, MusicServiceConnection config, Context context,
      PlaybackTracker report) {
    // The order must match createPipeline: analytics, repository, connection, context, tracker.
    return rk.b_2.<CompositeClickTrackBehaviour>e(PlayerModule.companion.createPipeline(source, session, config, context, report));
  }

  @Override
  public CompositeClickTrackBehaviour get() {
    // Providers are called left to right in that same order, and a failure in one leaves the later
    // ones uncalled.
    return providePipeline(sourceProvider.get(), sessionProvider.get(), configProvider.get(), contextProvider.get(), reportProvider.get());
  }
}
