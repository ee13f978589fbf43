/*
 * Supplies a SyncScheduler on each get call. It returns whatever AppModule.getLocalAuthDataKeeper
 * gives and needs no other dependency.
 */
package app.di3;

import app.data.SyncScheduler;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncSchedulerFactory implements Provider<SyncScheduler> {
  private final AppModule module;

  public SyncSchedulerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SyncScheduler get() {
    return provideScheduler(module);
  }

  public static SyncSchedulerFactory create(AppModule module) {
    return new SyncSchedulerFactory(module);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException when getLocalAuthDataKeeper returns null.
   */
  public static SyncScheduler provideScheduler(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getLocalAuthDataKeeper());
  }
}
