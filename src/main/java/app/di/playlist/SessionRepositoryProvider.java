package app.di.playlist;

import app.dorvelio.ResultSource;

import app.audio.io.NetworkConnectionRepository;

import app.time.TimeRepository;

/**
 * Takes and returns a ResultSource, so trackLimitRepository must come from a different
 * ResultSource binding.
 */
public final class SessionRepositoryProvider implements xl.a_2 {
  public static ResultSource provideSessionRepository(PlaylistModule instance, ResultSource trackLimitRepository,
      TimeRepository timeRepository, NetworkConnectionRepository networkConnectionRepository) {
    return rk.b_2.e(instance.provideTimedRepository(trackLimitRepository, timeRepository, networkConnectionRepository));
  }
}
