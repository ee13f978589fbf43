package app.di3;

import android.content.Context;
import app.ad.presenter.MainScreen;
import app.domain.repository.Repository;
import app.playback2.MusicServiceConnection;
import app.playback3.GridSpanProvider;

/**
 * Builds MainScreen through MusicBillingFactory.createMusicBilling rather than through a module
 * class. The builder is held alongside the four providers.
 */
public final class PlayerFactory implements xl.a_2<MainScreen> {
  private final MusicBillingFactory builder;

  private final xl.a_2<Context> contextProvider;

  private final xl.a_2<MusicServiceConnection> configProvider;

  private final xl.a_2<Repository> sessionProvider;

  private final xl.a_2<GridSpanProvider> eventQueueProvider;

  public PlayerFactory(MusicBillingFactory builder, xl.a_2<Context> contextProvider,
      xl.a_2<MusicServiceConnection> configProvider, xl.a_2<Repository> sessionProvider,
      xl.a_2<GridSpanProvider> eventQueueProvider) {
    this.builder = builder;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
    this.eventQueueProvider = eventQueueProvider;
  }

  public static PlayerFactory create(MusicBillingFactory builder,
      xl.a_2<Context> contextProvider, xl.a_2<MusicServiceConnection> configProvider,
      xl.a_2<Repository> sessionProvider, xl.a_2<GridSpanProvider> eventQueueProvider) {
    return new PlayerFactory(builder,contextProvider,configProvider,sessionProvider,eventQueueProvider);
  }

  public static MainScreen providePlayer(MusicBillingFactory builder, Context context,
      MusicServiceConnection config, Repository session, GridSpanProvider eventQueue) {
    return rk.b_2.<MainScreen>e(builder.createMusicBilling(context, config, session, eventQueue));
  }

  @Override
  public MainScreen get() {
    // Java evaluates arguments left to right, so the providers are asked in order: context,
    // config, session, eventQueue. If one throws, the later ones are never called.
    return providePlayer(builder, contextProvider.get(), configProvider.get(), sessionProvider.get(), eventQueueProvider.get());
  }
}
