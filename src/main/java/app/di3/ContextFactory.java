package app.di3;

import android.content.Context;

public final class ContextFactory implements xl.a_2<Context> {
  /**
   * Reads Context from AppContext, not from AppModule as ApplicationContextFactory does.
   */
  public static Context provideContext(AppContext appContext) {
    return rk.b_2.<Context>e(appContext.getAppContext());
  }
}
