package app.di3;

import app.di.MediaSource2;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Has no provider. Each get call asks the module's getInjector for the MediaSource2 again.
 */
public final class ConnectionFactory2 implements Provider<MediaSource2> {
  private final AppModule module;

  public ConnectionFactory2(AppModule module) {
    this.module = module;
  }

  @Override
  public MediaSource2 get() {
    return provideConnection(module);
  }

  public static ConnectionFactory2 create(AppModule module) {
    return new ConnectionFactory2(module);
  }

  public static MediaSource2 provideConnection(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getInjector());
  }
}
