/*
 * Supplies a Context taken from AppModule.getAppContext, asking the module again on each get().
 */
package app.di3;

import android.content.Context;

public final class ApplicationContextFactory implements javax.inject.Provider<Context> {
  private final AppModule component;

  public ApplicationContextFactory(AppModule component) {
    this.component = component;
  }

  public static ApplicationContextFactory create(AppModule component) {
    return new ApplicationContextFactory(component);
  }

  /**
   * A null from getAppContext throws a NullPointerException here instead of reaching the caller.
   */
  public static Context provideApplicationContext(AppModule component) {
    return dagger.internal.Preconditions.<Context>checkNotNullFromProvides(component.getAppContext());
  }

  @Override
  public Context get() {
    return provideApplicationContext(component);
  }
}
