package app.di3;

import app.ads.explicit.ExplicitAdCallback;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * ExplicitAdCallback is produced by AppModule.createQualityPreferences with no arguments, and each
 * get() invokes it again.
 */
public final class AnalyticsFactory2 implements Provider<ExplicitAdCallback> {
    private final AppModule module;
    public AnalyticsFactory2(AppModule module) {
        this.module = module;
    }
    public static AnalyticsFactory2 create(AppModule module) {
        return new AnalyticsFactory2(module);
    }
    public static ExplicitAdCallback provideExplicitAdCallback(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.createQualityPreferences());
    }
    @Override
    public ExplicitAdCallback get() {
        return provideExplicitAdCallback(module);
    }
}
