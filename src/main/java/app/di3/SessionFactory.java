/*
 * Supplies a SolnotoBillingDataSource by passing a SubscriptionApi and a TokenDataSource to
 * DataModule.createServerBillingDataSource. The api provider can be an ApiFactory, which draws on
 * the same DataModule type.
 */
package app.di3;

import app.billing.data.SolnotoBillingDataSource;
import app.billing.data.SubscriptionApi;
import token.TokenDataSource;

/**
 * Builds SolnotoBillingDataSource via createBillingDataSource from a SubscriptionApi and a
 * TokenDataSource.
 */
public final class SessionFactory implements javax.inject.Provider<SolnotoBillingDataSource> {
  private final DataModule component;

  private final javax.inject.Provider<SubscriptionApi> apiProvider;

  /**
   * Provides the TokenDataSource, which is passed as the second argument to
   * createServerBillingDataSource.
   */
  private final javax.inject.Provider<TokenDataSource> configProvider;

  public SessionFactory(DataModule component, javax.inject.Provider<SubscriptionApi> apiProvider,
      javax.inject.Provider<TokenDataSource> configProvider) {
    this.component = component;
    this.apiProvider = apiProvider;
    this.configProvider = configProvider;
  }

  public static SessionFactory create(DataModule component,
      javax.inject.Provider<SubscriptionApi> apiProvider, javax.inject.Provider<TokenDataSource> configProvider) {
    return new SessionFactory(component,apiProvider,configProvider);
  }

  public static SolnotoBillingDataSource provideSession(DataModule component,
      SubscriptionApi api, TokenDataSource config) {
    return dagger.internal.Preconditions.<SolnotoBillingDataSource>checkNotNullFromProvides(component.createServerBillingDataSource(api, config));
  }

  @Override
  public SolnotoBillingDataSource get() {
    // apiProvider is called before configProvider because Java evaluates arguments left to right.
    // No data source is cached, and a null from the module throws a NullPointerException.
    return provideSession(component, apiProvider.get(), configProvider.get());
  }
}
