package app.di3;

import com.app.player.PlaybackToggles;

/**
 * Supplies PlaybackToggles from AppModule.createPlayerSettings. Each get() calls the module, and no
 * instance is held here.
 */
public final class DatabaseFactory implements javax.inject.Provider<PlaybackToggles> {
  private final AppModule component;

  public DatabaseFactory(AppModule component) {
    this.component = component;
  }

  public static DatabaseFactory create(AppModule component) {
    return new DatabaseFactory(component);
  }

  public static PlaybackToggles provideDatabase(AppModule component) {
    return dagger.internal.Preconditions.<PlaybackToggles>checkNotNullFromProvides(component.createPlayerSettings());
  }

  @Override
  public PlaybackToggles get() {
    return provideDatabase(component);
  }
}
