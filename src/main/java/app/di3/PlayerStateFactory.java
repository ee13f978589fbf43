package app.di3;

import com.app.player.PlaybackToggles;

/**
 * Supplies PlaybackToggles from createPlayerPreferences. PlayerControllerFactory takes these
 * toggles as its input when building RepeatController.
 */
public final class PlayerStateFactory implements xl.a_2<PlaybackToggles> {
  private final AppModule component;

  public PlayerStateFactory(AppModule component) {
    this.component = component;
  }

  public static PlayerStateFactory create(AppModule component) {
    return new PlayerStateFactory(component);
  }

  public static PlaybackToggles providePlayerState(AppModule component) {
    return rk.b_2.<PlaybackToggles>e(component.createPlayerPreferences());
  }

  @Override
  public PlaybackToggles get() {
    return providePlayerState(component);
  }
}
