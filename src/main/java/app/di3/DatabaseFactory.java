package app.di3;

import app.resources.PlayerSettings;

/**
 * Supplies PlayerSettings from AppModule.createPlayerSettings. Each get() calls the module, and no
 * instance is held here.
 */
public final class DatabaseFactory implements javax.inject.Provider<PlayerSettings> {
  private final AppModule component;

  public DatabaseFactory(AppModule component) {
    this.component = component;
  }

  public static DatabaseFactory create(AppModule component) {
    return new DatabaseFactory(component);
  }

  public static PlayerSettings provideDatabase(AppModule component) {
    return dagger.internal.Preconditions.<PlayerSettings>checkNotNullFromProvides(component.createPlayerSettings());
  }

  @Override
  public PlayerSettings get() {
    return provideDatabase(component);
  }
}
