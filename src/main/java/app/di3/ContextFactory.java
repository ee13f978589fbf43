package app.di3;

import android.content.Context;

public final class ContextFactory implements javax.inject.Provider<Context> {
  /**
   * Reads Context from AppContext, not from AppModule as ApplicationContextFactory does.
   */
  public static Context provideContext(AppContext appContext) {
    return dagger.internal.Preconditions.<Context>checkNotNullFromProvides(appContext.getAppContext());
  }
}
