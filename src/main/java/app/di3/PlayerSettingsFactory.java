/*
 * Second factory for PlaybackToggles, backed by createPlayerSettings rather than the
 * createPlayerPreferences used by PlayerPreferencesFactory. The only state is the AppModule.
 */
package app.di3;

import com.app.player.PlaybackToggles;

/**
 * Supplies PlaybackToggles from AppModule.createPlayerSettings. Each get() calls the module, and no
 * instance is held here.
 */
public final class PlayerSettingsFactory implements javax.inject.Provider<PlaybackToggles> {
  private final AppModule component;

  public PlayerSettingsFactory(AppModule component) {
    this.component = component;
  }

  public static PlayerSettingsFactory create(AppModule component) {
    return new PlayerSettingsFactory(component);
  }

  public static PlaybackToggles providePlaybackToggles(AppModule component) {
    // A null from createPlayerSettings triggers a NullPointerException in
    // checkNotNullFromProvides.
    return dagger.internal.Preconditions.<PlaybackToggles>checkNotNullFromProvides(component.createPlayerSettings());
  }

  @Override
  public PlaybackToggles get() {
    return providePlaybackToggles(component);
  }
}
