package app.di4;

import android.content.Context;

import app.dialog.DialogManager;

/**
 * Static entry to the module's navigator binding.
 */
public final class NavigatorProvider implements xl.a_2 {
  public static DialogManager navigator(ProvidersModule instance, Context applicationContext) {
    return rk.b_2.e(instance.provideNavigator(applicationContext));
  }
}
