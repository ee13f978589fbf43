package app.di.modules;

import com.app.App;

import app.analytics.AnalyticsLogger;

/**
 * Provides the analytics logger of a per-screen graph from its client: the app's own logger, so
 * that the screens log through the same loggers as the rest of the app.
 */
public final class AnalyticsLoggerFactory {

    private AnalyticsLoggerFactory() {
    }

    public static AnalyticsLogger provide(AndroidContextModule module, App client) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(client.getAnalyticsLogger());
    }
}
