package app.di3;

import app.ads.explicit.ExplicitAdCallback;
import rk.b_2;
import xl.a_2;

/**
 * ExplicitAdCallback is produced by AppModule.createQualityPreferences with no arguments, and each
 * get() invokes it again.
 */
public final class AnalyticsFactory2 implements a_2<ExplicitAdCallback> {
    private final AppModule module;
    public AnalyticsFactory2(AppModule module) {
        this.module = module;
    }
    public static AnalyticsFactory2 create(AppModule module) {
        return new AnalyticsFactory2(module);
    }
    public static ExplicitAdCallback provideExplicitAdCallback(AppModule module) {
        return b_2.e(module.createQualityPreferences());
    }
    @Override
    public ExplicitAdCallback get() {
        return provideExplicitAdCallback(module);
    }
}
