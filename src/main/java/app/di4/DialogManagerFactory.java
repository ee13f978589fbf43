/*
 * Supplies a DialogManager by passing an application Context to ProvidersModule.provideNavigator.
 * get() resolves the context provider on each call and routes through the static
 * provideDialogManager, so both entry points share the null check.
 */
package app.di4;

import android.content.Context;

import app.dialog.DialogManager;

/**
 * Static entry to the module's navigator binding.
 */
public final class DialogManagerFactory implements javax.inject.Provider<DialogManager> {
  private final ProvidersModule instance;
  /**
   * The factory holds only this provider, so it keeps no Context itself.
   */
  private final javax.inject.Provider<Context> applicationContextProvider;

  public DialogManagerFactory(ProvidersModule instance, javax.inject.Provider<Context> applicationContextProvider) {
    this.instance = instance;
    this.applicationContextProvider = applicationContextProvider;
  }

  public static DialogManagerFactory create(ProvidersModule instance, javax.inject.Provider<Context> applicationContextProvider) {
    return new DialogManagerFactory(instance, applicationContextProvider);
  }

  public static DialogManager provideDialogManager(ProvidersModule instance, Context applicationContext) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideNavigator(applicationContext));
  }

  @Override
  public DialogManager get() {
    return provideDialogManager(instance, applicationContextProvider.get());
  }
}
