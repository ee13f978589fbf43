package app.di3;

import app.cache.ListCache;

/**
 * Supplies ListCache from HelperModule.createListCache. It needs no inputs and holds nothing
 * besides the module.
 */
public final class ListCacheFactory implements javax.inject.Provider<ListCache> {
  private final HelperModule component;

  public ListCacheFactory(HelperModule component) {
    this.component = component;
  }

  public static ListCacheFactory create(HelperModule component) {
    return new ListCacheFactory(component);
  }

  public static ListCache provideListCache(HelperModule component) {
    return dagger.internal.Preconditions.<ListCache>checkNotNullFromProvides(component.createListCache());
  }

  @Override
  public ListCache get() {
    return provideListCache(component);
  }
}
