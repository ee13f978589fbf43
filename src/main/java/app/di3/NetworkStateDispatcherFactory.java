/*
 * Supplies a NetworkStateDispatcher by calling NetworkModule.createNetworkStateMonitor with a
 * Context. The module and the Context provider are fixed at construction. Each get() fetches a
 * Context and goes through the static provideNetworkStateDispatcher, which also serves callers
 * that already hold a Context.
 */
package app.di3;

import android.content.Context;
import app.listener.NetworkStateDispatcher;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Uses NetworkModule rather than AppModule or HelperModule, and builds the NetworkStateDispatcher
 * with a Context through createNetworkStateMonitor.
 */
public final class NetworkStateDispatcherFactory implements Provider<NetworkStateDispatcher> {
    private final NetworkModule serviceModule;
    private final Provider<Context> contextProvider;
    public NetworkStateDispatcherFactory(NetworkModule serviceModule, Provider<Context> contextProvider) {
        this.serviceModule = serviceModule;
        this.contextProvider = contextProvider;
    }
    public static NetworkStateDispatcherFactory create(NetworkModule serviceModule, Provider<Context> contextProvider) {
        return new NetworkStateDispatcherFactory(serviceModule, contextProvider);
    }
    public static NetworkStateDispatcher provideNetworkStateDispatcher(NetworkModule serviceModule, Context context) {
        // The module's result is null-checked, so a null return throws NullPointerException
        // instead of being injected.
        return Preconditions.checkNotNullFromProvides(serviceModule.createNetworkStateMonitor(context));
    }
    @Override
    public NetworkStateDispatcher get() {
        return provideNetworkStateDispatcher(serviceModule, contextProvider.get());
    }
}
