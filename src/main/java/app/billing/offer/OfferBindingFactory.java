/*
 * Builds an OfferPresenter whenever get is called. It pulls a ResourceDescriptionSource and
 * Resources from its two providers and passes them, with the SubscriptionModule, to the static
 * provide method. That method asks the module's createSubscriptionsPresenter for the instance and
 * throws if it gets null.
 */
package app.billing.offer;

import android.content.res.Resources;

import app.ui.subscription.OfferPresenter;
import app.ui.subscription.ResourceDescriptionSource;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for presenter
 */
public final class OfferBindingFactory implements Provider<OfferPresenter> {
    private final SubscriptionModule module;

    private final Provider<ResourceDescriptionSource> resourceSourceProvider;

    private final Provider<Resources> resourcesProvider;

    public OfferBindingFactory(SubscriptionModule module,
                               Provider<ResourceDescriptionSource> resourceSourceProvider,
                               Provider<Resources> resourcesProvider) {
        this.module = module;
        this.resourceSourceProvider = resourceSourceProvider;
        this.resourcesProvider = resourcesProvider;
    }

    public static OfferPresenter provide(SubscriptionModule module,
                                         ResourceDescriptionSource resourceSource,
                                         Resources resources) {
        // The static form lets a caller that already holds the resolved values build the presenter
        // without a factory instance.
        return Preconditions.checkNotNullFromProvides(module.createSubscriptionsPresenter(resourceSource, resources));
    }

    @Override
    public OfferPresenter get() {
        return provide(module, resourceSourceProvider.get(), resourcesProvider.get());
    }
}
