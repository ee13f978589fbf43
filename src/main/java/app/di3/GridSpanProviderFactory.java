/*
 * Builds GridSpanProvider by passing a Context to AppModule.createGridSpanProvider. get() resolves
 * the Context, then uses the static provideGridSpanProvider, which calls the module and rejects
 * null. The factory stores neither the Context nor any GridSpanProvider.
 */
package app.di3;

import android.content.Context;
import app.playback3.GridSpanProvider;

/**
 * Produces GridSpanProvider via createGridSpanProvider from a Context. MainScreenFactory takes it as
 * its last dependency.
 */
public final class GridSpanProviderFactory implements javax.inject.Provider<GridSpanProvider> {
  private final AppModule component;

  /**
   * Its value is the only argument the module receives for building a GridSpanProvider.
   */
  private final javax.inject.Provider<Context> contextProvider;

  public GridSpanProviderFactory(AppModule component, javax.inject.Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static GridSpanProviderFactory create(AppModule component,
      javax.inject.Provider<Context> contextProvider) {
    return new GridSpanProviderFactory(component,contextProvider);
  }

  public static GridSpanProvider provideGridSpanProvider(AppModule component, Context context) {
    // A null GridSpanProvider from the module raises NullPointerException here instead of reaching
    // the caller.
    return dagger.internal.Preconditions.<GridSpanProvider>checkNotNullFromProvides(component.createGridSpanProvider(context));
  }

  @Override
  public GridSpanProvider get() {
    // The Context is resolved on every call.
    return provideGridSpanProvider(component, contextProvider.get());
  }
}
