package app.di3;

import android.content.res.Resources;
import app.binding.Binding;
import rk.b_2;
import xl.a_2;

/**
 * Supplies a Binding built by AppModule.createGeoBanNotice from the Resources that the provider
 * returns on each get call.
 */
public final class ResourcesFactory2 implements a_2<Binding> {
  private final AppModule module;

  private final a_2<Resources> resourcesProvider;

  public ResourcesFactory2(AppModule module, a_2<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public Binding get() {
    return provideBinding(module, resourcesProvider.get());
  }

  public static ResourcesFactory2 create(AppModule module,
      a_2<Resources> resourcesProvider) {
    return new ResourcesFactory2(module, resourcesProvider);
  }

  /**
   * Static form for callers that already hold Resources and need no factory.
   */
  public static Binding provideBinding(AppModule instance, Resources resources) {
    return b_2.e(instance.createGeoBanNotice(resources));
  }
}
