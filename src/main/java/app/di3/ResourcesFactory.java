/*
 * Supplies Resources from AppModule.getResources, calling the module on every get().
 * checkNotNullFromProvides turns a null result into a NullPointerException.
 */
package app.di3;

import android.content.res.Resources;

public final class ResourcesFactory implements javax.inject.Provider<Resources> {
  private final AppModule component;

  public ResourcesFactory(AppModule component) {
    this.component = component;
  }

  public static ResourcesFactory create(AppModule component) {
    return new ResourcesFactory(component);
  }

  public static Resources provideResources(AppModule component) {
    return dagger.internal.Preconditions.<Resources>checkNotNullFromProvides(component.getResources());
  }

  @Override
  public Resources get() {
    return provideResources(component);
  }
}
