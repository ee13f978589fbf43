/*
 * Wires the geo-ban Notice for injection. Each get call passes the current Resources to the static
 * provideGeoBanNotice.
 */
package app.di3;

import android.content.res.Resources;
import app.notice.Notice;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a Notice built by AppModule.createGeoBanNotice from the Resources that the provider
 * returns on each get call.
 */
public final class GeoBanNoticeFactory implements Provider<Notice> {
  private final AppModule module;

  private final Provider<Resources> resourcesProvider;

  public GeoBanNoticeFactory(AppModule module, Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public Notice get() {
    return provideGeoBanNotice(module, resourcesProvider.get());
  }

  public static GeoBanNoticeFactory create(AppModule module,
      Provider<Resources> resourcesProvider) {
    return new GeoBanNoticeFactory(module, resourcesProvider);
  }

  /**
   * Callable without a provider instance. If createGeoBanNotice returns null,
   * checkNotNullFromProvides throws NullPointerException instead of returning it.
   */
  public static Notice provideGeoBanNotice(AppModule instance, Resources resources) {
    return Preconditions.checkNotNullFromProvides(instance.createGeoBanNotice(resources));
  }
}
