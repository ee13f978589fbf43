/*
 * Builds a SessionController for Dagger from an Android Context. get() takes a Context from
 * contextProvider and passes it to AuthorizationModule.provideStorage through the static
 * provideSessionController.
 */
package app.authorization.di;

import android.content.Context;

import playback.session.SessionController;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionControllerFactory implements Provider<SessionController> {
  private final AuthorizationModule instance;
  private final Provider<Context> contextProvider;

  public SessionControllerFactory(AuthorizationModule instance, Provider<Context> contextProvider) {
    this.instance = instance;
    this.contextProvider = contextProvider;
  }

  public static SessionControllerFactory create(AuthorizationModule instance, Provider<Context> contextProvider) {
    return new SessionControllerFactory(instance, contextProvider);
  }

  /**
   * Static hook; the binding itself lives in AuthorizationModule.provideStorage.
   */
  public static SessionController provideSessionController(AuthorizationModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // null controller is never injected into dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideStorage(context));
  }

  @Override
  public SessionController get() {
    // The Context is fetched from its provider on every call, not once at construction.
    return provideSessionController(instance, contextProvider.get());
  }
}
