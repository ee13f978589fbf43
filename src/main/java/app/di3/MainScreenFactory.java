/*
 * Supplies a MainScreen by calling createMusicBilling on a MusicBillingFactory with four inputs: a
 * Context, a MusicServiceConnection, a Repository and a GridSpanProvider. get() pulls each input
 * from its own provider and passes them by position. Because the four types differ, swapping two
 * providers fails to compile, but the argument order here must still match createMusicBilling.
 */
package app.di3;

import android.content.Context;
import app.ad.presenter.MainScreen;
import app.domain.repository.Repository;
import app.playback2.MusicServiceConnection;
import app.playback3.GridSpanProvider;

public final class MainScreenFactory implements javax.inject.Provider<MainScreen> {
  /**
   * Unlike the other factories in this package, the target method is called on this
   * MusicBillingFactory rather than on a module.
   */
  private final MusicBillingFactory builder;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<MusicServiceConnection> configProvider;

  private final javax.inject.Provider<Repository> sessionProvider;

  private final javax.inject.Provider<GridSpanProvider> eventQueueProvider;

  public MainScreenFactory(MusicBillingFactory builder, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<MusicServiceConnection> configProvider, javax.inject.Provider<Repository> sessionProvider,
      javax.inject.Provider<GridSpanProvider> eventQueueProvider) {
    this.builder = builder;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
    this.eventQueueProvider = eventQueueProvider;
  }

  public static MainScreenFactory create(MusicBillingFactory builder,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<MusicServiceConnection> configProvider,
      javax.inject.Provider<Repository> sessionProvider, javax.inject.Provider<GridSpanProvider> eventQueueProvider) {
    return new MainScreenFactory(builder,contextProvider,configProvider,sessionProvider,eventQueueProvider);
  }

  public static MainScreen providePlayer(MusicBillingFactory builder, Context context,
      MusicServiceConnection config, Repository session, GridSpanProvider eventQueue) {
    return dagger.internal.Preconditions.<MainScreen>checkNotNullFromProvides(builder.createMusicBilling(context, config, session, eventQueue));
  }

  @Override
  public MainScreen get() {
    // Java evaluates arguments left to right, so the four providers are called once each in the
    // written order before createMusicBilling runs. Nothing is cached between calls.
    return providePlayer(builder, contextProvider.get(), configProvider.get(), sessionProvider.get(), eventQueueProvider.get());
  }
}
