package app.di3;

import app.data.SyncScheduler;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The SyncScheduler comes from the module's getLocalAuthDataKeeper. This factory adds no
 * dependencies of its own.
 */
public final class SchedulerFactory3 implements Provider<SyncScheduler> {
  private final AppModule module;

  public SchedulerFactory3(AppModule module) {
    this.module = module;
  }

  @Override
  public SyncScheduler get() {
    return provideScheduler(module);
  }

  public static SchedulerFactory3 create(AppModule module) {
    return new SchedulerFactory3(module);
  }

  public static SyncScheduler provideScheduler(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getLocalAuthDataKeeper());
  }
}
