package app.di3;

import app.di.MediaSource2;
import rk.b_2;
import xl.a_2;

/**
 * Has no provider. Each get call asks the module's getInjector for the MediaSource2 again.
 */
public final class ConnectionFactory2 implements a_2<MediaSource2> {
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
    return b_2.e(instance.getInjector());
  }
}
