package app.authorization.di;

import android.content.Context;

import playback.session.SessionController;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideStorageFactory implements Provider {
  /**
   * Static hook; the binding itself lives in AuthorizationModule.provideStorage.
   */
  public static SessionController provideStorage(AuthorizationModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideStorage(context));
  }
}
