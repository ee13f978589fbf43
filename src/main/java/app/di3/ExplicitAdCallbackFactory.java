/*
 * Exposes AppModule.createExplicitAdCallback as a Provider of ExplicitAdCallback with no inputs.
 * The factory holds only the module.
 */
package app.di3;

import app.ads.explicit.ExplicitAdCallback;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * ExplicitAdCallback is produced by AppModule.createExplicitAdCallback with no arguments, and each
 * get() invokes it again.
 */
public final class ExplicitAdCallbackFactory implements Provider<ExplicitAdCallback> {
    private final AppModule module;
    public ExplicitAdCallbackFactory(AppModule module) {
        this.module = module;
    }
    public static ExplicitAdCallbackFactory create(AppModule module) {
        return new ExplicitAdCallbackFactory(module);
    }
    public static ExplicitAdCallback provideExplicitAdCallback(AppModule module) {
        // checkNotNullFromProvides throws NullPointerException if the module yields null. The
        // factory therefore never hands out a null callback.
        return Preconditions.checkNotNullFromProvides(module.createExplicitAdCallback());
    }
    @Override
    public ExplicitAdCallback get() {
        return provideExplicitAdCallback(module);
    }
}
