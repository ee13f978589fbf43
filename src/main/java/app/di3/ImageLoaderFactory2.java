package app.di3;

import android.content.Context;
import app.listener.NetworkStateDispatcher;
import rk.b_2;
import xl.a_2;

/**
 * Uses NetworkModule rather than AppModule or HelperModule, and builds the NetworkStateDispatcher
 * with a Context through createNetworkStateMonitor.
 */
public final class ImageLoaderFactory2 implements a_2<NetworkStateDispatcher> {
    private final NetworkModule serviceModule;
    private final a_2<Context> contextProvider;
    public ImageLoaderFactory2(NetworkModule serviceModule, a_2<Context> contextProvider) {
        this.serviceModule = serviceModule;
        this.contextProvider = contextProvider;
    }
    public static ImageLoaderFactory2 create(NetworkModule serviceModule, a_2<Context> contextProvider) {
        return new ImageLoaderFactory2(serviceModule, contextProvider);
    }
    public static NetworkStateDispatcher provideNetworkStateDispatcher(NetworkModule serviceModule, Context context) {
        return b_2.e(serviceModule.createNetworkStateMonitor(context));
    }
    @Override
    public NetworkStateDispatcher get() {
        return provideNetworkStateDispatcher(serviceModule, contextProvider.get());
    }
}
