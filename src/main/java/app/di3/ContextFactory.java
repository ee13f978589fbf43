/*
 * Supplies a Context from AppContext.getAppContext rather than from AppModule. The AppContext is
 * asked again on each get(), and a null result is rejected with a NullPointerException.
 */
package app.di3;

import android.content.Context;

public final class ContextFactory implements javax.inject.Provider<Context> {
  private final AppContext appContext;

  public ContextFactory(AppContext appContext) {
    this.appContext = appContext;
  }

  public static ContextFactory create(AppContext appContext) {
    return new ContextFactory(appContext);
  }

  public static Context provideContext(AppContext appContext) {
    return dagger.internal.Preconditions.<Context>checkNotNullFromProvides(appContext.getAppContext());
  }

  @Override
  public Context get() {
    return provideContext(appContext);
  }
}
