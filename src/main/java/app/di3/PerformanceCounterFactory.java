/*
 * Supplies a PerformanceCounter, built by AppModule.createPerformanceCounter on each get call. It
 * needs only the module.
 */
package app.di3;

import app.performance.PerformanceCounter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PerformanceCounterFactory implements Provider<PerformanceCounter> {
  private final AppModule module;

  public PerformanceCounterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PerformanceCounter get() {
    return providePerformanceCounter(module);
  }

  public static PerformanceCounterFactory create(AppModule module) {
    return new PerformanceCounterFactory(module);
  }

  /**
   * Throws NullPointerException through checkNotNullFromProvides if createPerformanceCounter
   * returns null.
   */
  public static PerformanceCounter providePerformanceCounter(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createPerformanceCounter());
  }
}
