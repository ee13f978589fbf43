package app.di3;

import com.app.player.PlaybackToggles;
import com.app.player.RepeatController;

/**
 * Builds RepeatController from the PlaybackToggles that PlayerPreferencesFactory supplies.
 */
public final class RepeatControllerFactory implements javax.inject.Provider<RepeatController> {
  private final AppModule component;

  private final javax.inject.Provider<PlaybackToggles> stateProvider;

  public RepeatControllerFactory(AppModule component,
      javax.inject.Provider<PlaybackToggles> stateProvider) {
    this.component = component;
    this.stateProvider = stateProvider;
  }

  public static RepeatControllerFactory create(AppModule component,
      javax.inject.Provider<PlaybackToggles> stateProvider) {
    return new RepeatControllerFactory(component,stateProvider);
  }

  public static RepeatController providePlayerController(AppModule component,
      PlaybackToggles state) {
    return dagger.internal.Preconditions.<RepeatController>checkNotNullFromProvides(component.createPlayerSettingsRepository(state));
  }

  @Override
  public RepeatController get() {
    // The toggles are fetched from stateProvider on every get(), and no RepeatController is kept
    // between calls.
    return providePlayerController(component, stateProvider.get());
  }
}
