/*
 * Produces a ResourceDescriptionSource. Each get reads Resources from the provider and passes them
 * to the SubscriptionModule's createListItemsFactory through the static provide method, which
 * throws instead of returning null.
 */
package app.billing.offer;

import android.content.res.Resources;

import app.ui.subscription.ResourceDescriptionSource;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for resource description source
 */
public final class OfferResourcesFactory implements Provider<ResourceDescriptionSource> {
    private final SubscriptionModule module;

    private final Provider<Resources> resourcesProvider;

    public OfferResourcesFactory(SubscriptionModule module, Provider<Resources> resourcesProvider) {
        this.module = module;
        this.resourcesProvider = resourcesProvider;
    }

    public static ResourceDescriptionSource provide(SubscriptionModule module,
                                                    Resources resources) {
        return Preconditions.checkNotNullFromProvides(module.createListItemsFactory(resources));
    }

    @Override
    public ResourceDescriptionSource get() {
        // No value is kept between calls: every call goes through the module again.
        return provide(module, resourcesProvider.get());
    }
}
