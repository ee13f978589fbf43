/*
 * Supplies TextProvider from Resources: get() fetches Resources from its provider and passes them
 * with the module to the static create, which builds the provider through
 * TrackModule.provideTextProvider.
 */
package app.injection;

import android.content.res.Resources;

import app.notifier.text.TextProvider;

public final class TextProviderFactory implements javax.inject.Provider<TextProvider> {
  private final TrackModule module;
  private final javax.inject.Provider<Resources> resourcesProvider;

  public TextProviderFactory(TrackModule module, javax.inject.Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

    /**
     * Static entry that passes the module's TextProvider through Preconditions.checkNotNullFromProvides before returning it.
     */
    public static TextProvider create(TrackModule module, Resources resources) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideTextProvider(resources));
    }

  @Override
  public TextProvider get() {
    // Resources are requested from the provider on every get(); this factory caches no
    // TextProvider.
    return create(module, resourcesProvider.get());
  }
}
