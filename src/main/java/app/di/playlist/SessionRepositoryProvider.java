package app.di.playlist;

import app.dorvelio.ResultSource;

import app.audio.io.NetworkConnectionRepository;

import app.time.TimeRepository;

/**
 * Takes and returns a ResultSource, so trackLimitRepository must come from a different
 * ResultSource binding.
 */
public final class SessionRepositoryProvider implements javax.inject.Provider {
  public static ResultSource provideSessionRepository(PlaylistModule instance, ResultSource trackLimitRepository,
      TimeRepository timeRepository, NetworkConnectionRepository networkConnectionRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTimedRepository(trackLimitRepository, timeRepository, networkConnectionRepository));
  }
}
