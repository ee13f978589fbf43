package app.authorization.di;

import android.content.Context;

import playback.session.SessionController;
import rk.Preconditions;
import xl.Provider;

public final class ProvideStorageFactory implements Provider {
  /**
   * Static hook; the binding itself lives in AuthorizationModule.provideStorage.
   */
  public static SessionController provideStorage(AuthorizationModule instance, Context context) {
    return Preconditions.e(instance.provideStorage(context));
  }
}
