/*
 * A Dagger provider for PlaybackController: get() takes the feed interactor, the network
 * connection repository and the App from their providers and passes them to the module's
 * provideHandler. Nothing is cached, so every get() resolves all three providers and calls
 * provideHandler again; a provider that builds a new object on each call gives each controller its
 * own dependency.
 */
package injection;

import com.app.App;

import app.audio.io.NetworkConnectionRepository;
import app.feed4.FeedElementInteractor;
import app.ui.playback.PlaybackController;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class PlaybackControllerFactory implements javax.inject.Provider<PlaybackController> {
  private final InjectionModule module;
  private final javax.inject.Provider<FeedElementInteractor> clientProvider;
  private final javax.inject.Provider<NetworkConnectionRepository> networkConnectionHandlerProvider;
  private final javax.inject.Provider<App> appInitializerProvider;

  public PlaybackControllerFactory(InjectionModule module, javax.inject.Provider<FeedElementInteractor> clientProvider, javax.inject.Provider<NetworkConnectionRepository> networkConnectionHandlerProvider, javax.inject.Provider<App> appInitializerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.networkConnectionHandlerProvider = networkConnectionHandlerProvider;
    this.appInitializerProvider = appInitializerProvider;
  }

  public static PlaybackControllerFactory create(InjectionModule module, javax.inject.Provider<FeedElementInteractor> clientProvider, javax.inject.Provider<NetworkConnectionRepository> networkConnectionHandlerProvider, javax.inject.Provider<App> appInitializerProvider) {
    return new PlaybackControllerFactory(module, clientProvider, networkConnectionHandlerProvider, appInitializerProvider);
  }

    public static PlaybackController providePlaybackController(InjectionModule module, FeedElementInteractor client, NetworkConnectionRepository networkConnectionHandler, App appInitializer) {
        // Rejects a null result from provideHandler with a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideHandler(client, networkConnectionHandler, appInitializer));
    }

  @Override
  public PlaybackController get() {
    // Arguments are evaluated left to right, so the interactor is built before the network
    // repository and the App are fetched.
    return providePlaybackController(module, clientProvider.get(), networkConnectionHandlerProvider.get(), appInitializerProvider.get());
  }
}
