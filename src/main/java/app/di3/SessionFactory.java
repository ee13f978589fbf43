package app.di3;

import app.billing.data.BillingDataSource;
import app.billing.data.SubscriptionApi;
import token.TokenDataSource;

/**
 * Builds BillingDataSource via createBillingDataSource from a SubscriptionApi and a
 * TokenDataSource.
 */
public final class SessionFactory implements xl.a_2<BillingDataSource> {
  private final DataModule component;

  private final xl.a_2<SubscriptionApi> apiProvider;

  private final xl.a_2<TokenDataSource> configProvider;

  public SessionFactory(DataModule component, xl.a_2<SubscriptionApi> apiProvider,
      xl.a_2<TokenDataSource> configProvider) {
    this.component = component;
    this.apiProvider = apiProvider;
    this.configProvider = configProvider;
  }

  public static SessionFactory create(DataModule component,
      xl.a_2<SubscriptionApi> apiProvider, xl.a_2<TokenDataSource> configProvider) {
    return new SessionFactory(component,apiProvider,configProvider);
  }

  public static BillingDataSource provideSession(DataModule component,
      SubscriptionApi api, TokenDataSource config) {
    return rk.b_2.<BillingDataSource>e(component.createBillingDataSource(api, config));
  }

  @Override
  public BillingDataSource get() {
    // Arguments are evaluated left to right, so the API provider is called before the token
    // provider. An exception in the first one skips the second.
    return provideSession(component, apiProvider.get(), configProvider.get());
  }
}
