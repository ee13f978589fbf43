/*
 * Provides PlaybackToggles from AppModule.createPlayerPreferences. PlayerSettingsFactory supplies
 * the same type from createPlayerSettings, so which toggles a consumer gets depends on the factory
 * wired to it.
 */
package app.di3;

import com.app.player.PlaybackToggles;

/**
 * Supplies PlaybackToggles from createPlayerPreferences. RepeatControllerFactory takes these
 * toggles as its input when building RepeatController.
 */
public final class PlayerPreferencesFactory implements javax.inject.Provider<PlaybackToggles> {
  private final AppModule component;

  public PlayerPreferencesFactory(AppModule component) {
    this.component = component;
  }

  public static PlayerPreferencesFactory create(AppModule component) {
    return new PlayerPreferencesFactory(component);
  }

  public static PlaybackToggles providePlaybackToggles(AppModule component) {
    // A null from the module is rejected with NullPointerException.
    return dagger.internal.Preconditions.<PlaybackToggles>checkNotNullFromProvides(component.createPlayerPreferences());
  }

  @Override
  public PlaybackToggles get() {
    return providePlaybackToggles(component);
  }
}
