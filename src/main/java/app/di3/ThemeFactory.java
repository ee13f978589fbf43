package app.di3;

import app.di.MediaSource2;
import app.injection.InjectorKeeper;

/**
 * Builds InjectorKeeper from a MediaSource2 through provideInjectorKeeper.
 */
public final class ThemeFactory implements javax.inject.Provider<InjectorKeeper> {
  private final AppModule component;

  private final javax.inject.Provider<MediaSource2> themeProvider;

  public ThemeFactory(AppModule component, javax.inject.Provider<MediaSource2> themeProvider) {
    this.component = component;
    this.themeProvider = themeProvider;
  }

  public static ThemeFactory create(AppModule component,
      javax.inject.Provider<MediaSource2> themeProvider) {
    return new ThemeFactory(component,themeProvider);
  }

  public static InjectorKeeper provideTheme(AppModule component, MediaSource2 theme) {
    return dagger.internal.Preconditions.<InjectorKeeper>checkNotNullFromProvides(component.provideInjectorKeeper(theme));
  }

  @Override
  public InjectorKeeper get() {
    // MediaSource2 is fetched from themeProvider on each call, and no InjectorKeeper is kept here.
    return provideTheme(component, themeProvider.get());
  }
}
