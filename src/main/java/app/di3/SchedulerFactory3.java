package app.di3;

import app.data.SyncScheduler;
import rk.b_2;
import xl.a_2;

/**
 * The SyncScheduler comes from the module's getLocalAuthDataKeeper. This factory adds no
 * dependencies of its own.
 */
public final class SchedulerFactory3 implements a_2<SyncScheduler> {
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
    return b_2.e(instance.getLocalAuthDataKeeper());
  }
}
