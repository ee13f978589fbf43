package app.di3;

import com.app.player.PlaybackToggles;
import com.app.player.RepeatController;

/**
 * Builds RepeatController from the PlaybackToggles that PlayerStateFactory supplies.
 */
public final class PlayerControllerFactory implements xl.a_2<RepeatController> {
  private final AppModule component;

  private final xl.a_2<PlaybackToggles> stateProvider;

  public PlayerControllerFactory(AppModule component,
      xl.a_2<PlaybackToggles> stateProvider) {
    this.component = component;
    this.stateProvider = stateProvider;
  }

  public static PlayerControllerFactory create(AppModule component,
      xl.a_2<PlaybackToggles> stateProvider) {
    return new PlayerControllerFactory(component,stateProvider);
  }

  public static RepeatController providePlayerController(AppModule component,
      PlaybackToggles state) {
    return rk.b_2.<RepeatController>e(component.createPlayerSettingsRepository(state));
  }

  @Override
  public RepeatController get() {
    // The toggles are fetched from stateProvider on every get(), and no RepeatController is kept
    // between calls.
    return providePlayerController(component, stateProvider.get());
  }
}
