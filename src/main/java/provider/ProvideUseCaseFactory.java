package provider;

import app.analytics.AnalyticsLogger;
import app.authorization.AuthorizationPresenterView;
import app.data.SyncRepository;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ProvideUseCaseFactory implements Provider {

    /**
     * Delegates to createUseCase; the presenter view it returns is null-checked before being
     * handed out.
     */
    public static AuthorizationPresenterView provide(ProviderModule userModule, AnalyticsLogger analyticsLogger, SyncRepository syncRepository) {
        return Preconditions.checkNotNull(userModule.createUseCase(analyticsLogger, syncRepository));
    }
}
