/*
 * Supplies the App from AppModule.getApplication on every get() and keeps no copy.
 * checkNotNullFromProvides turns a null from the module into a NullPointerException at this point.
 */
package app.di3;

import com.app.App;

public final class AppFactory implements javax.inject.Provider<App> {
  private final AppModule component;

  public AppFactory(AppModule component) {
    this.component = component;
  }

  public static AppFactory create(AppModule component) {
    return new AppFactory(component);
  }

  public static App provideApp(AppModule component) {
    return dagger.internal.Preconditions.<App>checkNotNullFromProvides(component.getApplication());
  }

  @Override
  public App get() {
    return provideApp(component);
  }
}
