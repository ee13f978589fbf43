package app.di4;

import android.content.Context;

import app.dialog.DialogManager;

/**
 * Static entry to the module's navigator binding.
 */
public final class NavigatorProvider implements javax.inject.Provider {
  public static DialogManager navigator(ProvidersModule instance, Context applicationContext) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideNavigator(applicationContext));
  }
}
