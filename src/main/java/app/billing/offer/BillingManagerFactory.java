/*
 * Supplies a SubscriptionRepository on demand. Each get call pulls an App and a Context from their
 * providers and hands them, with the stored HuaweiBillingModule, to the static provide method.
 * That method leaves construction to module.createBillingDataSource and throws through
 * Preconditions.checkNotNullFromProvides instead of returning null. Callers that already hold the
 * three values can use provide directly.
 */
package app.billing.offer;

import android.content.Context;

import app.billing.data.SubscriptionRepository;

import com.app.App;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for billing manager
 */
public final class BillingManagerFactory implements Provider<SubscriptionRepository> {
    private final HuaweiBillingModule module;

    private final Provider<App> appProvider;

    private final Provider<Context> contextProvider;

    public BillingManagerFactory(HuaweiBillingModule module, Provider<App> appProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.appProvider = appProvider;
        this.contextProvider = contextProvider;
    }

    public static BillingManagerFactory create(HuaweiBillingModule module,
                                               Provider<App> appProvider,
                                               Provider<Context> contextProvider) {
        return new BillingManagerFactory(module, appProvider, contextProvider);
    }

    public static SubscriptionRepository provide(HuaweiBillingModule module,
                                                 App app,
                                                 Context context) {
        return Preconditions.checkNotNullFromProvides(module.createBillingDataSource(app, context));
    }

    @Override
    public SubscriptionRepository get() {
        // Both providers are queried on each call; whether that yields new App or Context objects
        // depends on those providers.
        return provide(module, appProvider.get(), contextProvider.get());
    }
}
