package app.di.modules;

import com.app.App;

import app.common.ContextExtensionsKt;

/**
 * Provides the analytics client of a per-screen graph: the App behind the module's context, which
 * holds the app's loggers.
 */
public final class ClientBuilder {

    private ClientBuilder() {
    }

    public static App provide(AndroidContextModule module) {
        return ContextExtensionsKt.getApp(module.getContext());
    }
}
