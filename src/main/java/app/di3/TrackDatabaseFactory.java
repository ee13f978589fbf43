/*
 * Supplies TrackDatabase from AppModule.getSqLiteHelper with no inputs of its own. get() and the
 * static provideTrackDatabase share one path. Nothing is stored here, so whether calls return the
 * same instance depends on the module.
 */
package app.di3;

import app.audio.io.TrackDatabase;

/**
 * Supplies TrackDatabase from AppModule.getSqLiteHelper. PlayHistoryDaoFactory and TrackRepositoryFactory
 * both take a TrackDatabase as input.
 */
public final class TrackDatabaseFactory implements javax.inject.Provider<TrackDatabase> {
  private final AppModule component;

  public TrackDatabaseFactory(AppModule component) {
    this.component = component;
  }

  public static TrackDatabaseFactory create(AppModule component) {
    return new TrackDatabaseFactory(component);
  }

  public static TrackDatabase provideTrackDatabase(AppModule component) {
    return dagger.internal.Preconditions.<TrackDatabase>checkNotNullFromProvides(component.getSqLiteHelper());
  }

  @Override
  public TrackDatabase get() {
    return provideTrackDatabase(component);
  }
}
