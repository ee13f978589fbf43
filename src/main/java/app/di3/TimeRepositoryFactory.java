package app.di3;

import app.time.TimeRepository;

/**
 * Supplies TimeRepository from AppModule.createTimeRepository. Each get() goes back to the module
 * instead of reusing an instance.
 */
public final class TimeRepositoryFactory implements javax.inject.Provider<TimeRepository> {
  private final AppModule component;

  public TimeRepositoryFactory(AppModule component) {
    this.component = component;
  }

  public static TimeRepositoryFactory create(AppModule component) {
    return new TimeRepositoryFactory(component);
  }

  public static TimeRepository provideTimeRepository(AppModule component) {
    return dagger.internal.Preconditions.<TimeRepository>checkNotNullFromProvides(component.createTimeRepository());
  }

  @Override
  public TimeRepository get() {
    return provideTimeRepository(component);
  }
}
