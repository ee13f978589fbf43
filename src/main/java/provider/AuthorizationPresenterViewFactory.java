/*
 * Supplies AuthorizationPresenterView instances: get() resolves an AnalyticsLogger and a
 * SyncRepository on each call and passes them to the module's createUseCase via the static
 * provide, which throws if the result is null. The factory holds no built instance.
 */
package provider;

import app.analytics.AnalyticsLogger;
import app.authorization.AuthorizationPresenterView;
import app.data.SyncRepository;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Stores the module and two providers; nothing is built at construction.
 */
public final class AuthorizationPresenterViewFactory implements Provider<AuthorizationPresenterView> {
  private final ProviderModule userModule;
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;
  private final Provider<SyncRepository> syncRepositoryProvider;

  public AuthorizationPresenterViewFactory(ProviderModule userModule, Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<SyncRepository> syncRepositoryProvider) {
    this.userModule = userModule;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
  }

  public static AuthorizationPresenterViewFactory create(ProviderModule userModule, Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<SyncRepository> syncRepositoryProvider) {
    return new AuthorizationPresenterViewFactory(userModule, analyticsLoggerProvider, syncRepositoryProvider);
  }


    /**
     * Delegates to createUseCase; the presenter view it returns is null-checked before being
     * handed out.
     */
    public static AuthorizationPresenterView provide(ProviderModule userModule, AnalyticsLogger analyticsLogger, SyncRepository syncRepository) {
        // checkNotNull turns a null from createUseCase into a NullPointerException at this point.
        return Preconditions.checkNotNull(userModule.createUseCase(analyticsLogger, syncRepository));
    }

  @Override
  public AuthorizationPresenterView get() {
    // Logger first, then sync repository, both resolved anew on every call.
    return provide(userModule, analyticsLoggerProvider.get(), syncRepositoryProvider.get());
  }
}
