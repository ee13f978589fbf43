/*
 * Supplies the ResultSource that PlaylistModule.provideTimedRepository builds from another
 * ResultSource, a TimeRepository and a NetworkConnectionRepository. The static create stores the
 * module and three providers. Each get resolves all three providers in order and hands the values
 * to the static provideSessionRepository, which can also be called directly with ready instances.
 */
package app.di.playlist;

import app.dorvelio.ResultSource;

import app.audio.io.NetworkConnectionRepository;

import app.time.TimeRepository;

public final class SessionRepositoryProvider implements javax.inject.Provider<ResultSource> {
  private final PlaylistModule instance;
  private final javax.inject.Provider<ResultSource> trackLimitRepositoryProvider;
  private final javax.inject.Provider<TimeRepository> timeRepositoryProvider;
  private final javax.inject.Provider<NetworkConnectionRepository> networkConnectionRepositoryProvider;

  public SessionRepositoryProvider(PlaylistModule instance, javax.inject.Provider<ResultSource> trackLimitRepositoryProvider, javax.inject.Provider<TimeRepository> timeRepositoryProvider, javax.inject.Provider<NetworkConnectionRepository> networkConnectionRepositoryProvider) {
    this.instance = instance;
    this.trackLimitRepositoryProvider = trackLimitRepositoryProvider;
    this.timeRepositoryProvider = timeRepositoryProvider;
    this.networkConnectionRepositoryProvider = networkConnectionRepositoryProvider;
  }

  public static SessionRepositoryProvider create(PlaylistModule instance, javax.inject.Provider<ResultSource> trackLimitRepositoryProvider, javax.inject.Provider<TimeRepository> timeRepositoryProvider, javax.inject.Provider<NetworkConnectionRepository> networkConnectionRepositoryProvider) {
    return new SessionRepositoryProvider(instance, trackLimitRepositoryProvider, timeRepositoryProvider, networkConnectionRepositoryProvider);
  }

  public static ResultSource provideSessionRepository(PlaylistModule instance, ResultSource trackLimitRepository,
      TimeRepository timeRepository, NetworkConnectionRepository networkConnectionRepository) {
    // The module method called is provideTimedRepository. Its first input is itself a
    // ResultSource, the one behind trackLimitRepositoryProvider, so this result depends on another
    // ResultSource. A null result from the module is rejected with an exception.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTimedRepository(trackLimitRepository, timeRepository, networkConnectionRepository));
  }

  @Override
  public ResultSource get() {
    // Nothing is cached here: each get asks all three providers again, so whether instances are
    // shared depends entirely on those providers.
    return provideSessionRepository(instance, trackLimitRepositoryProvider.get(), timeRepositoryProvider.get(), networkConnectionRepositoryProvider.get());
  }
}
