package app.di3;

import com.app.player.PlaybackToggles;
import com.app.player.RepeatController;

/**
 * Builds RepeatController from the PlaybackToggles that PlayerPreferencesFactory supplies.
 */
public final class PlayerControllerFactory implements javax.inject.Provider<RepeatController> {
  private final AppModule component;

  private final javax.inject.Provider<PlaybackToggles> stateProvider;

  public PlayerControllerFactory(AppModule component,
      javax.inject.Provider<PlaybackToggles> stateProvider) {
    this.component = component;
    this.stateProvider = stateProvider;
  }

  public static PlayerControllerFactory create(AppModule component,
      javax.inject.Provider<PlaybackToggles> stateProvider) {
    return new PlayerControllerFactory(component,stateProvider);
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
